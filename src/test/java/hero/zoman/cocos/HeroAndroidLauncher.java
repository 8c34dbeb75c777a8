/*
 * Resolves the launcher activity from the package manager, builds it through its full Robolectric
 * lifecycle, then prints its class, title and the whole view tree with sizes.
 */
package hero.zoman.cocos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: mvn test -Dtest=HeroAndroidLauncher opens the manifest's launcher activity and prints it. */
@RunWith(RobolectricTestRunner.class)
public class HeroAndroidLauncher {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity, and a
		// package without a launcher intent fails on a null launcher.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		System.out.println("started: " + activity.getClass().getName() + ", title: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	/**
	 * Prints depth-first, indenting each child level by two spaces more than its parent.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

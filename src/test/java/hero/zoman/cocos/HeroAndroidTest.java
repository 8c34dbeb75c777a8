/*
 * Checks the game activity under Robolectric: that launching opens it with the engine's GL view as
 * the first content child, how it reports network state, device id, version and payment setup, how
 * it sizes text rows, and how the engine text view is set up as a one-line marquee.
 */
package hero.zoman.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HeroAndroidTest {

	/**
	 * Each call builds a fresh activity through create, start and resume.
	 */
	private static HeroAndroid start() {
		return Robolectric.buildActivity(HeroAndroid.class).setup().get();
	}

	@Test
	public void launcherOpensHeroAndroidWithTheEngineView() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("hero.zoman.cocos");
		HeroAndroid activity = (HeroAndroid) Robolectric.buildActivity(HeroAndroid.class, launcher).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, HeroAndroid.getActivity());
	}

	/**
	 * Registers a NetworkInfo for the given type, always available, with only its connected state
	 * varying.
	 */
	private static void network(ShadowConnectivityManager connectivity, int type, boolean connected) {
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void deviceFacts() {
		HeroAndroid activity = start();
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		network(connectivity, ConnectivityManager.TYPE_WIFI, true);
		network(connectivity, ConnectivityManager.TYPE_MOBILE, true);
		// The expected count is the number of connected types among wifi and mobile: both give 2,
		// mobile alone 1, none 0; with the infos removed entirely the result must still be 0
		// rather than a failure.
		assertEquals(2, activity.checkNetworkState());
		network(connectivity, ConnectivityManager.TYPE_WIFI, false);
		assertEquals(1, activity.checkNetworkState());
		network(connectivity, ConnectivityManager.TYPE_MOBILE, false);
		assertEquals(0, activity.checkNetworkState());
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(0, activity.checkNetworkState());
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals(0, activity.checkNetworkState());

		// The device id comes from the telephony service, so setting it on its shadow is enough.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		assertEquals("86001", activity.getDeviceID());
		assertEquals("1.0", activity.getHeroVersion());
		assertTrue(activity.initPayEnv());
	}

	@Test
	public void dimHeightCountsRowsOfWholeLines() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// One row is the ceiled font height plus 12; with text size 20 every expectation below is
		// built from it.
		int rowHeight = (int) Math.ceil(fm.descent - fm.ascent) + 12;
		assertEquals(rowHeight, HeroAndroid.getDimHeight("好", 20, 100), 0f);
		assertEquals(rowHeight, HeroAndroid.getDimHeight("none", 20, 100), 0f);
		// Three lines, one empty, give three rows plus 4, and a width of one glyph forces two
		// glyphs into two rows plus 2, so each row after the first adds 2.
		assertEquals(3 * rowHeight + 4, HeroAndroid.getDimHeight("好\n\n好", 20, 100), 0f);
		assertEquals(2 * rowHeight + 2, HeroAndroid.getDimHeight("好好", 20, (int) paint.measureText("好")), 0f);
	}

	@Test
	public void textViewIsASingleLineMarquee() {
		// The 300 is expected back as the max width and the 3 as the marquee repeat limit.
		Cocos2dxTextView view = new Cocos2dxTextView(start(), 300, 3, "公告");
		assertEquals("公告", view.getText().toString());
		assertEquals(300, view.getMaxWidth());
		assertEquals(1, view.getMaxLines());
		assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());
		assertEquals(3, view.getMarqueeRepeatLimit());
	}
}

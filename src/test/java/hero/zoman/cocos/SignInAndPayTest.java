/*
 * Checks sign-in, payment and sign-out through the SDK's shared instance, whose member and paid
 * flags the tests set. Calls into the game are read back from log entries tagged game after
 * running the main looper, because the GL view posts queued events there.
 */
package hero.zoman.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.pay.DanglePay;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInAndPayTest {

	private HeroAndroid activity;
	private Downjoy downjoy;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(HeroAndroid.class).setup().get();
		// The no-argument getInstance returns the instance created while the activity was set up,
		// so it must run after setup.
		downjoy = Downjoy.getInstance();
		// Drops log entries left by setup so only this test's calls are counted.
		ShadowLog.clear();
	}

	private static List<String> gameCalls() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void signInSendsTheMemberToTheGame() {
		// With a member set, sign-in passes member id and name to the game.
		downjoy.setMember("1024", "hero");
		activity.initAndLoginGame();
		assertEquals(List.of("sendLoginInfo 1024 hero"), gameCalls());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSignInToastsFailure() {
		activity.initAndLoginGame();
		assertEquals(List.of(), gameCalls());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payReachesTheGameOnlyWhenPaid() {
		// Payments are refused until setPaid(true), and a refused one reaches the game not at all.
		activity.sendStartPay(7, "6", "元宝", "60元宝", "", 1, "hero");
		assertEquals(List.of(), gameCalls());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		downjoy.setPaid(true);
		activity.sendStartPay(7, "6", "元宝", "60元宝", "", 1, "hero");
		assertEquals(List.of("payResult"), gameCalls());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutLogsOutOfTheGameAndUnblocksTouch() {
		// Before any sign-in, sign-out is refused and tells the game nothing.
		activity.logoutSDK();
		assertEquals(List.of(), gameCalls());
		assertEquals("登出失败", ShadowToast.getTextOfLatestToast());

		downjoy.setMember("1024", "hero");
		activity.initAndLoginGame();
		activity.toIgnorTouchEvent(true, 0, false);
		// Runs and then discards the sign-in call so only the logout call remains.
		gameCalls();
		ShadowLog.clear();
		activity.logoutSDK();
		assertEquals(List.of("doLogout"), gameCalls());
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// A successful sign-out must also lift the touch block set above.
		assertFalse(activity.dispatchTouchEvent(touch));
	}

	@Test
	public void danglePaySignsInThenPaysTheOrder() {
		downjoy.setMember("1024", "hero");
		downjoy.setPaid(true);
		Intent order = new Intent(activity, DanglePay.class).putExtra("requestId", 9).putExtra("amount", "6")
				.putExtra("productDesc", "60元宝");
		// The order screen signs in and pays on its own; the game sees only payResult, not a
		// sign-in call, and two toasts appear.
		Robolectric.buildActivity(DanglePay.class, order).setup();
		assertEquals(List.of("payResult"), gameCalls());
		assertEquals(2, ShadowToast.shownToastCount());

		downjoy.setPaid(false);
		Robolectric.buildActivity(DanglePay.class, order).setup();
		// An unpaid second order adds two toasts but no game call; the log still holds the first
		// payResult.
		assertEquals(List.of("payResult"), gameCalls());
		assertEquals(4, ShadowToast.shownToastCount());
	}
}

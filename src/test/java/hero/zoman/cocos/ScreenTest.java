/*
 * Exercises the game screen under Robolectric: the border bars set by an x-y string, the scrolling
 * notice label and its queue, the exit dialog's two buttons, the video hand-off and return, and
 * counted touch blocking. Posted main-looper work is run with idle.
 */
package hero.zoman.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import hero.zoman.widgets.ScrollLabel;

import java.time.Duration;

import org.cocos2dx.video.VideoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private HeroAndroid activity;
	private ViewGroup content;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(HeroAndroid.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		// A true third argument clears all nested blocks at once, as the last test shows, so each
		// test starts with touch open.
		activity.toIgnorTouchEvent(false, 0, true);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Queues the given number of tips, runs the posted work, then returns the label the activity
	 * placed in its content.
	 */
	private ScrollLabel scrollLabel(int tips) {
		for (int i = 0; i < tips; i++) {
			activity.showScrollLabel("tip" + i);
		}
		idle();
		return activity.findViewById(R.id.textview);
	}

	@Test
	public void sideBarsOrTopAndBottomBars() {
		activity.setBackgroundView("x=0-y=0");
		idle();
		assertEquals(1, content.getChildCount());

		// x=30 gives left and right bars 30 px wide and hides the top and bottom ones.
		activity.setBackgroundView("x=30-y=0");
		idle();
		assertEquals(30, activity.findViewById(R.id.bg_left).getLayoutParams().width);
		assertEquals(30, activity.findViewById(R.id.bg_right).getLayoutParams().width);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bg_top).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_bottom).getVisibility());

		ScrollLabel label = scrollLabel(1);
		// The label's max width leaves out both side bars: content width minus 2 × 30.
		assertEquals(content.getWidth() - 60, label.getMaxWidth());
	}

	@Test
	public void scrollLabelUnderTopBarsIsPaddedByOne() {
		activity.setBackgroundView("x=0-y=40");
		idle();
		View top = activity.findViewById(R.id.bg_top);
		assertEquals(40, top.getLayoutParams().height);
		assertEquals(40, activity.findViewById(R.id.bg_buttom).getLayoutParams().height);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bg_left).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_right).getVisibility());
		// Under 40 px top bars the label is padded down by the same 40.
		assertEquals(40, scrollLabel(1).getPaddingTop());
	}

	@Test
	public void scrollLabelShowsEachTipThenHides() {
		ScrollLabel label = scrollLabel(2);
		// The label is added as a second content child spanning the full width and shows the first
		// tip at once.
		assertEquals(2, content.getChildCount());
		assertEquals(content.getWidth(), label.getLayoutParams().width);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("tip0", label.getText().toString());

		// Five seconds of posted 20 ms steps carry the first tip off screen; five more empty the
		// queue and hide the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("tip1", label.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, label.getVisibility());

		activity.scrollLabelBoardcast("news");
		idle();
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("news", label.getText().toString());
	}

	@Test
	public void exitDialogCancelsOrEndsTheGame() {
		ExitDialog.showExitDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
		// Cancel only dismisses, so the process must still be alive; confirm below is what kills
		// it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		ExitDialog.showExitDialog();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void videoPlaysThenReturnsToTheGame() {
		activity.playVideo();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The intent the game started is fed into a real VideoActivity build, whose one content
		// child is the VideoView.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
		ShadowVideoView player = shadowOf((VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("android.resource://hero.zoman.cocos/" + R.raw.video, player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertFalse(video.isFinishing());
		// Calling the completion listener directly ends playback and must finish the activity.
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
	}

	@Test
	public void touchBlockingCountsNestedIgnores() {
		// dispatchTouchEvent returning true means the activity swallowed the touch.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// Two blocks need two releases before touches pass again.
		activity.toIgnorTouchEvent(true, 0, false);
		activity.toIgnorTouchEvent(true, 0, false);
		assertTrue(activity.dispatchTouchEvent(touch));
		activity.toIgnorTouchEvent(false, 0, false);
		assertTrue(activity.dispatchTouchEvent(touch));
		activity.toIgnorTouchEvent(false, 0, false);
		assertFalse(activity.dispatchTouchEvent(touch));

		// A second argument of 0.5 delays the block by 500 ms, so touches pass until the looper
		// has run that long.
		activity.toIgnorTouchEvent(true, 0.5f, false);
		assertFalse(activity.dispatchTouchEvent(touch));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(activity.dispatchTouchEvent(touch));

		activity.toIgnorTouchEvent(true, 0, false);
		activity.toIgnorTouchEvent(false, 0, true);
		assertFalse(activity.dispatchTouchEvent(touch));
	}
}

/*
 * Shows queued announcements one at a time, sliding each in from the right edge and out past the
 * left, and hides itself when the queue is empty. appendTips starts the chain only while no tip is
 * showing, and run reposts itself every 20 ms until nextTip moves on.
 */
package hero.zoman.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;

//滚动公告：逐条从右边滚入，从左边滚出，没有消息时隐藏
public class ScrollLabel extends TextView implements Runnable {

	private static final long STEP_DELAY = 20;

	private final LinkedList<String> tips = new LinkedList<String>();
	private String currentTip = null;
	private int scrolled = 0;
	private int scrollSpeed = 1;

	public ScrollLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void appendTips(String tip) {
		tips.add(tip);
		if (currentTip == null) {
			nextTip();
		}
	}

	//每步移动的像素
	public void setScrollSpeed(int speed) {
		scrollSpeed = speed;
	}

	private void nextTip() {
		currentTip = tips.poll();
		scrolled = 0;
		if (currentTip == null) {
			setVisibility(View.GONE);
			return;
		}
		setText(currentTip);
		setVisibility(View.VISIBLE);
		postDelayed(this, STEP_DELAY);
	}

	public void run() {
		scrolled += scrollSpeed;
		// Text is drawn at x = width - scrolled, so it is fully off the left once scrolled exceeds
		// width plus text width; e.g. width 300, text 60, speed 1 ends after 361 steps, about 7 s.
		if (scrolled > getWidth() + getPaint().measureText(currentTip)) {
			nextTip();
		} else {
			invalidate();
			postDelayed(this, STEP_DELAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentTip != null) {
			getPaint().setColor(getCurrentTextColor());
			canvas.drawText(currentTip, getWidth() - scrolled, getBaseline(), getPaint());
		}
	}
}

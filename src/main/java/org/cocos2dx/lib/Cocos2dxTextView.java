/*
 * A single-line TextView that scrolls its text as a marquee on a black background, taking the
 * repeat count from marqueeCount when init runs.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class Cocos2dxTextView extends TextView {

	private int marqueeCount = 1;
	
	public Cocos2dxTextView(Context context) {
		super(context);
	}
	
	public Cocos2dxTextView(Context context, int width, int speed, String words) {
		super(context);
		setWidth(width);
		setHeight(50);
		append(words);
		setMarqueeCount(speed);
		//最后init
	    this.init();
	}
	
	public int getMarqueeCount() {
		return marqueeCount;
	}

	public void setMarqueeCount(int marqueeCount) {
		this.marqueeCount = marqueeCount;
	}

	public Boolean init()
	{
		setSingleLine(true);// 设置单行
		setEllipsize(TextUtils.TruncateAt.MARQUEE);// 设置marquee
		// Reads marqueeCount only at call time, which is why the constructor sets it before init;
		// a later setMarqueeCount changes nothing until init runs again.
		setMarqueeRepeatLimit(this.marqueeCount);// 重复滚动的次数
		setFocusable(true);// 必须调用方法
		setFocusableInTouchMode(true);
		setBackgroundColor(Color.BLACK);
		setVisibility(View.VISIBLE);
		requestFocus();
		
		return true;
	}
	
	public void setTVWidth(int width)
	{
		setWidth(width);
	}
}

/*
 * Plays the packaged raw video full screen in a plain VideoView and finishes on completion,
 * returning to whichever activity launched it.
 */
package org.cocos2dx.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import hero.zoman.cocos.R;

//全屏播放游戏视频，播完回到游戏
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		// Built from getPackageName at run time, so the URI follows the installed package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
		videoView.start();
	}

	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}

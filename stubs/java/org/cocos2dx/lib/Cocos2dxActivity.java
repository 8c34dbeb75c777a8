/*
 * Stand-in for the cocos2d-x engine's Java activity: it keeps the context for getContext() and
 * shows the engine's view, a Cocos2dxGLSurfaceView, as its content. The engine itself is not here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public static Context getContext() {
		return sContext;
	}
}

/*
 * Native game code raises the exit dialog through the handler that init stores, or ends the game
 * by killing its own process.
 */
package hero.zoman.cocos;

import android.os.Handler;

public class ExitDialog {

	private static Handler mHandler = null;

	public static void init(Handler handler) {
		mHandler = handler;
	}

	//返回键：游戏的原生端调用，弹出退出游戏对话框
	public static void showExitDialog() {
		// init must run first, else mHandler is null here.
		mHandler.sendEmptyMessage(HeroAndroid.SHOW_DIALOG);
	}

	//退出游戏
	public static void exitGame() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
}

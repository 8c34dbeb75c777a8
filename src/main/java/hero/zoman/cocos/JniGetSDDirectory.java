/*
 * Gives native code the external storage root as a plain path string.
 */
package hero.zoman.cocos;

import android.os.Environment;

public class JniGetSDDirectory {

	//sd卡目录，资源包解压到这里
	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}

/*
 * Unpacks zip archives from the app's assets onto storage, keeps unpack progress as a percentage
 * in shared static counters, and checks free external storage before unpacking. The calls are
 * meant to run in order: initCount stores the handler and resets the counters, getAllUnZipCount
 * sums the file entries of every archive in zipNameArray into zipTotalCount, and each unZip call
 * raises unZipCount and unZipProcess, which getUnZipProcess reads. sdCardSizeEnough compares the
 * megabytes needed with the free megabytes and reports a shortage or absent storage through
 * handler messages whose codes come from HeroAndroid.
 */
package hero.zoman.cocos;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

	public static final String ZIP_CCB01 = "ccb1.zip";

	public static final String ZIP_CCB02 = "ccb2.zip";

	public static final String ZIP_CCB03 = "ccb3.zip";

	public static final String ZIP_CCB04 = "ccb4.zip";

	public static final String ZIP_ACTOR = "actor.zip";

	public static final String ZIP_ACTOR1 = "actor_10002.zip";

	public static final String ZIP_ACTOR2 = "actor_10003.zip";

	public static final String ZIP_ACTOR3 = "actor_10004.zip";

	public static final String ZIP_ACTOR4 = "actor_10041.zip";

	public static final String ZIP_CONFIG = "config.zip";

	public static final String ZIP_EFFECT = "effect.zip";

	public static final String ZIP_SOUND01 = "sound1.zip";

	public static final String ZIP_SOUND02 = "sound2.zip";

	public static final String ZIP_SOUND = "sound.zip";

	public static final int SIZE_RESOURCE = 100;

	/**
	 * Only grows in getAllUnZipCount, so calling that twice without initCount in between doubles
	 * the total and halves the reported percentage.
	 */
	public static int zipTotalCount = 0;

	public static int unZipCount = 0;

	/**
	 * Null until initCount runs; while null, sdCardSizeEnough sends no messages.
	 */
	private static Handler mHandler;

	public static float unZipProcess = 0f;

	/**
	 * 全部资源
	 */
	public static final String[] zipNameArray = { ZIP_CCB01, ZIP_CCB02, ZIP_CCB03, ZIP_CCB04, ZIP_ACTOR, ZIP_SOUND,
			ZIP_ACTOR1, ZIP_ACTOR2, ZIP_ACTOR3, ZIP_ACTOR4, ZIP_CONFIG, ZIP_EFFECT };

	/**
	 * 初始化计数器变量
	 * @param mHandler
	 */
	public static void initCount(Handler mHandler) {
		FileUtils.mHandler = mHandler;
		FileUtils.zipTotalCount = 0;
		FileUtils.unZipCount = 0;
		FileUtils.unZipProcess = 0;
	}

	/**
	 * 获得所有zip包的文件总数
	 * @param context
	 */
	public static void getAllUnZipCount(Context context){
		// Only non-directory entries are counted, matching what unZip counts; an archive that
		// cannot be opened adds 0.
		for(int i=0; i<zipNameArray.length; i++){
			FileUtils.zipTotalCount += getZipFileListCount(context, zipNameArray[i]);
		}
	}

	/**
	 * 解压缩
	 * @param assetsName assets下的包名
	 * @param outPathString 输出路径
	 * @throws IOException
	 */

	public static void unZip(Context mContext, String assetsName, String outPathString) throws IOException {
		InputStream inputStream;
		// Creates the output root so that top-level entries have a parent directory.
		File file = new File(outPathString);
		if (!file.exists()) {
			file.mkdirs();
		}
		inputStream = mContext.getAssets().open(assetsName);
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// One 1 MiB buffer is reused for every entry of the archive.
		byte[] buffer = new byte[1024 * 1024];
		int length = 0;
		while (zipEntry != null) {
			if (!zipEntry.isDirectory()) {
				// Entry names may contain subpaths, so their parent directories must already
				// exist, either from earlier directory entries or from the root.
				file = new File(outPathString + File.separator + zipEntry.getName());

				file.createNewFile();

				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					// read returns only the current entry's bytes and ends at that entry's
					// boundary, so each file gets exactly its own data.
					while ((length = zipInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, length);
					}
				} finally {
					fileOutputStream.close();
				}

				// Locks on the class so that parallel unZip calls on different archives update the
				// count and the percentage together.
				synchronized (FileUtils.class) {
					FileUtils.unZipCount += 1;
					// Progress is a percentage of all files across the archives, e.g. 50 of 200 files
					// gives 25.0, so zipTotalCount must hold the files of the archives being unpacked
					// before unZip runs.
					FileUtils.unZipProcess = 100 / (float) FileUtils.zipTotalCount * FileUtils.unZipCount;
				}

			} else {
				file = new File(outPathString + File.separator + zipEntry.getName());
				file.mkdir();
			}
			zipEntry = zipInputStream.getNextEntry();
		}
		zipInputStream.close();
	}

	/**
	 * 获得解压百分比
	 * @return float
	 */
	public static float getUnZipProcess() {
		return unZipProcess;
	}

	/**
	 * 设置解压百分比
	 * @param p float
	 */
	public static void setUnZipProcess(float p) {
		FileUtils.unZipProcess = p;
	}

	/**
	 * 遍历ZIP包内的文件列表
	 * @param context
	 * @param zipName
	 * @return
	 */
	public static int getZipFileListCount(Context context, String zipName) {

		int count = 0;

		// Both streams close automatically; on an IOException the count of entries seen so far is
		// returned.
		try (InputStream inputStream = context.getAssets().open(zipName);
				ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
			ZipEntry zipEntry = zipInputStream.getNextEntry();

			while (zipEntry != null) {
				if (!zipEntry.isDirectory()) {
					count++;
				}
				zipEntry = zipInputStream.getNextEntry();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return count;

	}

	/**
	 * 检查SDCard剩余空间
	 * @param size 大小(M)
	 * @return boolean
	 */
	public static boolean sdCardSizeEnough(Context context, String path, int size, boolean hited) {
		// Stays false unless the needed size fits in the free space.
		boolean isEnough = false;
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();

			StatFs statFs = new StatFs(file.getPath());

			// 获取sd卡区块的大小
			long blockSize = statFs.getBlockSize();

			// 获取区块数量
			long blockCount = statFs.getAvailableBlocks();

			// 剩余容量：M(M*1024*1024)
			long freeSpace = blockSize * blockCount / 1024 / 1024;

			long sourceSize = 0;
			// A positive size wins; otherwise an empty path uses 100 MB; otherwise the asset's
			// available bytes are used, e.g. 5,242,880 bytes gives 5 and anything under 1 MB gives
			// 0. If the asset cannot be opened the size stays 0 and the check passes. With size at
			// 0 or below, path must be non-null.
			if (size > 0) {
				// 使用传入的所需空间
				sourceSize = size;
			} else if (path.length() == 0 || path.equals("")) {
				// 默认所需空间
				sourceSize = SIZE_RESOURCE;
			} else {
				// 确定需要的空间
				try {
					InputStream inputStream = context.getAssets().open(path);
					int sourceSizeByte = inputStream.available();
					sourceSize = sourceSizeByte / 1024 / 1024;
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (sourceSize > freeSpace) {
				// Returns false either way; SDCARD_SIZE is sent only when hited is set and a handler
				// exists.
				if (hited && mHandler != null) {
					Message localMessage = mHandler.obtainMessage();
					localMessage.what = HeroAndroid.SDCARD_SIZE;
					localMessage.sendToTarget();
				} else {
					isEnough = false;
				}
			} else {
				isEnough = true;
			}

			// Logs the free megabytes whenever storage is mounted.
			Log.i("SDCARD_FREE", freeSpace + "");
		} else {
			// Storage not mounted sends SDCARD_EXIST and returns false.
			if (mHandler != null) {
				Message localMessage = mHandler.obtainMessage();
				localMessage.what = HeroAndroid.SDCARD_EXIST;
				localMessage.sendToTarget();
			}
		}
		return isEnough;
	}

}

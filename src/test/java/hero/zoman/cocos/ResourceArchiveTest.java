/*
 * Drives the activity's archive unpacking onto Robolectric's external storage: unpacking every
 * archive or one, the progress reaching 100 or staying 0, and the dialogs and untouched card when
 * no card is mounted or space is short. Each test starts with a mounted card and 200 MB free.
 */
package hero.zoman.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ResourceArchiveTest {

	private HeroAndroid activity;
	private File sdcard;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(HeroAndroid.class).setup().get();
		sdcard = new File(JniGetSDDirectory.getSdDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freeMegabytes(200);
	}

	private void freeMegabytes(int megabytes) {
		// With StatFs's 4096-byte blocks, 256 blocks make one megabyte, so freeMegabytes(50)
		// reports 50 MB free.
		ShadowStatFs.registerStats(sdcard, megabytes * 256, megabytes * 256, megabytes * 256);
	}

	private static void awaitUnzipped() throws InterruptedException {
		// Polls every 10 ms, at most 500 times or about 5 s, because unpacking finishes off the
		// test thread.
		for (int i = 0; i < 500 && FileUtils.getUnZipProcess() < 100; i++) {
			Thread.sleep(10);
		}
		assertEquals(100f, FileUtils.getUnZipProcess(), 0f);
	}

	private static String dialogTitle() {
		// The dialog is posted to the main looper, so that work must run before the latest dialog
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void unpacksEveryArchive() throws Exception {
		// An empty name means every archive in zipNameArray, each unpacked into a folder named
		// after it without .zip.
		activity.unZipAssetsFile("");
		awaitUnzipped();
		for (String zipName : FileUtils.zipNameArray) {
			String folder = zipName.replace(".zip", "");
			assertTrue(zipName, new File(sdcard, folder + "/placeholder.txt").isFile());
		}
	}

	@Test
	public void unpacksOneArchiveWithItsOwnProgress() throws Exception {
		activity.unZipAssetsFile(FileUtils.ZIP_CONFIG);
		awaitUnzipped();
		assertTrue(new File(sdcard, "config/placeholder.txt").isFile());
		assertFalse(new File(sdcard, "effect").exists());

		// A name with no archive behind it leaves the progress at 0.
		activity.unZipAssetsFile("missing.zip");
		Thread.sleep(100);
		assertEquals(0f, FileUtils.getUnZipProcess(), 0f);
	}

	@Test
	public void noCardOrTooLittleRoomUnpacksNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.unZipAssetsFile("");
		assertEquals("找不到sdcard！", dialogTitle());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 99 MB is refused while the 200 MB from setup suffices, and neither refusal writes
		// anything to the card.
		freeMegabytes(99);
		activity.unZipAssetsFile("");
		assertEquals("sdcard空间不足！", dialogTitle());
		Thread.sleep(100);
		assertEquals(0, sdcard.list().length);
	}

	@Test
	public void storageCheckComparesFreeMegabytes() {
		freeMegabytes(50);
		assertTrue(HeroAndroid.checkForStorageSpace(50));
		assertFalse(HeroAndroid.checkForStorageSpace(51));
		// The static check only answers; it shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

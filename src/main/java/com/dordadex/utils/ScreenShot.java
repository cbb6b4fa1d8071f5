/*
 * Captures a dialog's window as a bitmap through its decor view's drawing cache. It also writes a
 * bitmap as a JPEG into a "capture" folder under the app's external pictures directory, then
 * returns the result of MediaUtils.savePictureFile for that file. The two methods share no state.
 */
package com.dordadex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 截屏
 * */
public class ScreenShot {

	@SuppressLint("NewApi")
	public static Bitmap captureScreen(Dialog dialog) {

		// The decor view covers the whole dialog window; its drawing cache must be enabled before
		// it is built, or getDrawingCache yields nothing.
		View cv = dialog.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		// A view that has not been laid out can give no cache, so callers must handle a null
		// result.
		if (bmp == null) {
			return null;
		}

		bmp.setHasAlpha(false);
		bmp.prepareToDraw();

		return bmp;
	}

	public static boolean saveImageToGallery(Activity mContext, Bitmap bitmap)
			throws IOException {

		File picDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File captureFolder = new File(picDir, "capture");
		if (!captureFolder.exists()) {
			captureFolder.mkdir();
		}
		// The file name is the current time in milliseconds plus ".jpg", inside a folder created
		// on first use.
		File file = new File(captureFolder, System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		// JPEG at quality 60 has no alpha channel, and the stream is flushed and closed before
		// MediaUtils receives the file; a write failure propagates as IOException.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
		fos.flush();
		fos.close();
		return MediaUtils.savePictureFile(mContext, file);

	}
}

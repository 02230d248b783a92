/*
 * Static helpers for user feedback, thread policy and memory-saving bitmap decoding: a short
 * centered toast, a 30 ms vibration, a StrictMode policy that permits everything, and a two-pass
 * sampled decode built on calculateInSampleSize.
 */
package com.am.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

public class ImageUtils {

	public static void showCenteredToast(Context context, String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void vibrate(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 30 ms.
		v.vibrate(30);
	}

	@SuppressLint("NewApi")
	public static void permitAllThreadPolicy() {
		try {

			// The check is strictly greater than Gingerbread, so the permit-all policy is applied
			// only from API 10; any exception is ignored and the current policy stays.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same rounding rule as ChooseImageActivity.calculateInSampleSize. Example: 1200x800 for a
	 * 300x300 request gives a height ratio of 3 (2.67 rounded) and a width ratio of 4, so 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * One Options object serves both passes: the bounds pass fills outWidth and outHeight, the
	 * sample size is set from them, then the real decode runs with inJustDecodeBounds cleared.
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

}

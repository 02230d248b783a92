package com.am.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * What the tests do as a user or as another app would: tap a labelled view, follow a started
 * activity, and put a photo into the media store the way a camera app does.
 */
public class TestSupport {

	/** The shown view whose text is exactly text, searched from root. */
	public static View viewWithText(View root, String text) {
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown view labelled text in the activity's window and lets the main looper run. */
	public static void tap(Activity activity, String text) {
		View view = viewWithText(activity.getWindow().getDecorView(), text);
		assertNotNull("no shown view says " + text, view);
		view.performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts, as the system would, the activity that from asked for last; it must be of type cls. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Saves a width by height JPEG of one colour through the media store under external
	 * storage/relativePath and returns its file path.
	 */
	public static String addPhoto(String relativePath, String name, int color, int width, int height) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	/**
	 * Puts plain files into folder until one of them lists after its child, as a folder scan
	 * meets them (the listing order is the file system's own).
	 */
	public static void addPlainFileAfter(File folder, String child) throws Exception {
		for (int i = 0; Arrays.asList(folder.list()).indexOf(child) == folder.list().length - 1; i++) {
			new FileWriter(new File(folder, "note" + i + ".txt")).close();
		}
	}
}

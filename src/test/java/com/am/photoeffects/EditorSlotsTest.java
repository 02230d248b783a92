package com.am.photoeffects;

import static com.am.photoeffects.TestSupport.addPhoto;
import static com.am.photoeffects.TestSupport.addPlainFileAfter;
import static com.am.photoeffects.TestSupport.idle;
import static com.am.photoeffects.TestSupport.next;
import static com.am.photoeffects.TestSupport.tap;
import static com.am.photoeffects.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.am.dialog.ChangeImageDialog;
import com.hsmobile.photoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The polygon collage editor as a user drives it: frame button, finger on a slot, the take/choose
 * dialog, the folder chooser or the camera, gestures on a filled slot, and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorSlotsTest {

	static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
	static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	/** Opens the editor from the frame chooser's button; building it must show no error dialog. */
	static Main2PhotoArtActivity open(String frameLabel) {
		ChooseTypeActivity types = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
		tap(types, frameLabel);
		Main2PhotoArtActivity editor = next(types, Main2PhotoArtActivity.class);
		idle();
		assertNull("error dialog on opening " + frameLabel, ShadowDialog.getLatestDialog());
		return editor;
	}

	/** The touch overlay: last child of framecustom_parent, square over the photo slots. */
	static View overlay(Activity a) {
		ViewGroup parent = a.findViewById(R.id.framecustom_parent);
		return parent.getChildAt(parent.getChildCount() - 1);
	}

	/** Photo view of slot n (1-based): the child of the n-th clip frame. */
	static ImageView slot(Activity a, int n) {
		ViewGroup parent = a.findViewById(R.id.framecustom_parent);
		return (ImageView) ((ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(n - 1)).getChildAt(0);
	}

	/**
	 * Sends one event to the window with fingers at points xy (x0, y0, x1, y1 …) relative to view at.
	 * The points are given in at's frame and shifted to the window by offsetLocation, because
	 * Robolectric's MotionEvent.split keeps the raw points and drops the offset: so the overlay, which
	 * gets a second finger split off, sees it where a device shows it.
	 */
	static void touch(Activity a, View at, int action, float... xy) {
		int[] origin = new int[2];
		at.getLocationInWindow(origin);
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		event.offsetLocation(origin[0], origin[1]);
		a.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A finger tap at (x, y) of view at; lets list and grid clicks, which post themselves, run. */
	static void tapAt(Activity a, View at, float x, float y) {
		touch(a, at, DOWN, x, y);
		touch(a, at, UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tapCentre(Activity a, View v) {
		tapAt(a, v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** Taps the overlay at (x, y); the take/choose dialog must open; presses button id on it. */
	static void pickSource(Activity a, float x, float y, int id) {
		tapAt(a, overlay(a), x, y);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no take/choose dialog", dialog instanceof ChangeImageDialog && dialog.isShowing());
		dialog.findViewById(id).performClick();
		idle();
		assertFalse(dialog.isShowing());
		ShadowDialog.reset();
	}

	/** Picks the folder's only image for the slot under (x, y): dialog, Choose, folder, image. */
	static void choose(Activity a, float x, float y, String folder) {
		pickSource(a, x, y, R.id.dialog_chon_avata_tv_chonanh);
		assertTrue(a.findViewById(R.id.main_vf_choose_image).isShown());
		View name = viewWithText(a.findViewById(R.id.chooseImage_LvFolder), folder);
		assertNotNull("no thumbnail for " + folder, photo(((View) name.getParent()).findViewById(R.id.itemlist_Folder_image)));
		tapCentre(a, name);
		tapCentre(a, ((ViewGroup) a.findViewById(R.id.chooseImageGrid)).getChildAt(0));
	}

	static Bitmap photo(ImageView v) {
		return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static void assertColour(int expected, Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertEquals(Color.red(expected), Color.red(pixel), 8);
		assertEquals(Color.green(expected), Color.green(pixel), 8);
		assertEquals(Color.blue(expected), Color.blue(pixel), 8);
	}

	@Test
	public void tapOnEmptySlotChoosesAFolderImageIntoThatSlot() throws Exception {
		addPhoto("Pictures/Trip/", "red.jpg", Color.RED, 1280, 1280);
		// Pictures holds its image one level down, in Trip, and a plain file that the scan meets after it.
		addPlainFileAfter(new File(Environment.getExternalStorageDirectory(), "Pictures"), "Trip");
		Main2PhotoArtActivity editor = open("Frame 13: 4 photos");
		// (250, 40) lies in slot 2 of style 13 only.
		choose(editor, 250, 40, "Pictures");
		assertFalse(editor.findViewById(R.id.main_vf_choose_image).isShown());
		Bitmap loaded = photo(slot(editor, 2));
		assertColour(Color.RED, loaded);
		// Fitted to the slot's view: 1280 px decoded at a quarter for a 320 px view.
		assertEquals(slot(editor, 2).getWidth(), loaded.getWidth());
		assertNull(photo(slot(editor, 1)));
	}

	@Test
	public void takePhotoLoadsTheCameraFileOnlyWhenTheCameraSucceeds() throws Exception {
		Main2PhotoArtActivity editor = open("Frame 17: 3 photos");
		// (280, 290) lies in slot 3 of style 17, a triangle.
		pickSource(editor, 280, 290, R.id.dialog_chon_avata_tv_chupanh);
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap shot = Bitmap.createBitmap(1280, 1280, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 95, stream);
		}
		shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
		idle();
		assertNull(photo(slot(editor, 3)));
		pickSource(editor, 280, 290, R.id.dialog_chon_avata_tv_chupanh);
		capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		Bitmap loaded = photo(slot(editor, 3));
		assertColour(Color.BLUE, loaded);
		// Fitted to the slot's view: 1280 px decoded at a quarter for a 320 px view.
		assertEquals(slot(editor, 3).getWidth(), loaded.getWidth());
	}

	@Test
	public void fingersMoveZoomAndTurnTheSlotPhoto() throws Exception {
		addPhoto("Pictures/Trip/", "green.jpg", Color.GREEN, 640, 640);
		Main2PhotoArtActivity editor = open("Frame 13: 4 photos");
		// Slot 1 is the lowest of the four full-size photo views, so it gets the fingers only if the
		// overlay's hit test turns the others off.
		choose(editor, 60, 40, "Pictures");
		ImageView view = slot(editor, 1);
		View overlay = overlay(editor);
		float[] m = new float[9];

		touch(editor, overlay, DOWN, 60, 40);
		assertNull("a filled slot opens no dialog", ShadowDialog.getLatestDialog());
		touch(editor, overlay, MOVE, 90, 20);
		touch(editor, overlay, UP, 90, 20);
		view.getImageMatrix().getValues(m);
		assertEquals(30, m[Matrix.MTRANS_X], 0.01);
		assertEquals(-20, m[Matrix.MTRANS_Y], 0.01);
		assertEquals(1, m[Matrix.MSCALE_X], 0.001);

		// Fingers 60 px apart, both in slot 1, spread to 90 px: 1.5 times.
		touch(editor, overlay, DOWN, 40, 80);
		touch(editor, overlay, POINTER_DOWN, 40, 80, 100, 80);
		touch(editor, overlay, MOVE, 25, 80, 115, 80);
		view.getImageMatrix().getValues(m);
		assertEquals(1.5, m[Matrix.MSCALE_X], 0.001);
		assertEquals(0, m[Matrix.MSKEW_Y], 0.001);

		// The same fingers, 60 px apart again, turned 30 degrees about their midpoint (70, 80).
		double turn = Math.toRadians(30);
		float dx = (float) (30 * Math.cos(turn)), dy = (float) (30 * Math.sin(turn));
		touch(editor, overlay, MOVE, 70 - dx, 80 - dy, 70 + dx, 80 + dy);
		view.getImageMatrix().getValues(m);
		assertEquals(30, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.1);
		assertEquals(1, Math.hypot(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]), 0.001);
	}

	@Test
	public void backClosesPanelsThenStepsTheChooserThenAsksToGoHome() throws Exception {
		addPhoto("Pictures/Trip/", "red.jpg", Color.RED, 640, 640);
		Main2PhotoArtActivity editor = open("Frame 13: 4 photos");
		View filters = editor.findViewById(R.id.viewFFilter);
		View chooser = editor.findViewById(R.id.main_vf_choose_image);
		View folders = editor.findViewById(R.id.chooseImage_LvFolder);
		View grid = editor.findViewById(R.id.chooseImageGrid);
		tap(editor, "Filter");
		assertTrue(filters.isShown());
		back(editor);
		assertFalse(filters.isShown());

		pickSource(editor, 40, 40, R.id.dialog_chon_avata_tv_chonanh);
		tapCentre(editor, viewWithText(folders, "Pictures"));
		assertTrue(grid.isShown());
		back(editor);
		assertFalse(grid.isShown());
		assertTrue(folders.isShown());
		back(editor);
		assertFalse(chooser.isShown());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(editor.isFinishing());

		choose(editor, 60, 40, "Pictures");
		back(editor);
		AlertDialog home = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Go Home", shadowOf(home).getTitle().toString());
		home.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
		// Until the activity is torn down, the slot still draws its photo.
		assertFalse(photo(slot(editor, 1)).isRecycled());
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}

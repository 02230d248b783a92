/*
 * Drives the style 13 collage editor under Robolectric the way a user does, tapping labelled views
 * through TestSupport.tap and checking the views, files, toasts and started intents that result.
 * open builds the editor, with or without one photo in slot 1. await keeps idling the main looper
 * until a condition holds, so work the editor hands to background tasks can finish, and tapAndWait
 * uses it to wait for the latest dialog to close. touch sends one synthetic MotionEvent and then
 * idles, so work the view posts in response has run before the caller asserts.
 */
package com.am.photoeffects;

import static com.am.photoeffects.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.am.listviewhorizontal.HorizontalListView;
import com.hsmobile.photoeffects.R;
import com.lightbox.android.photoprocessing.PhotoProcessing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The polygon collage editor's filters, backgrounds, text, save and share. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

	/** Opens style 13 as a user does and, if photo, loads one photo into slot 1 through a tap in it. */
	static Main2PhotoArtActivity open(boolean photo) throws Exception {
		// EditorSlotsTest.open picks the style by its label; the tap at (30, 30) falls in slot 1,
		// so the photo added under DCIM is loaded there.
		Main2PhotoArtActivity a = EditorSlotsTest.open("Frame 13: 4 photos");
		if (photo) {
			// The photo is 200 by 160 and all one colour, so any pixel read later shows what a
			// filter did to that colour.
			addPhoto("DCIM", "a.jpg", 0xffc86432, 200, 160);
			EditorSlotsTest.choose(a, 30, 30, "DCIM");
		}
		return a;
	}

	/**
	 * Both event times are now; the return value tells whether some view in v's tree consumed the
	 * event, which the text test uses to check that the drag layer takes the down event.
	 */
	static boolean touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		boolean taken = v.dispatchTouchEvent(e);
		e.recycle();
		// Idling after dispatch lets layout and any work posted by the touch run before assertions
		// read positions.
		idle();
		return taken;
	}

	/** Lets the main looper and background tasks run until c holds, for at most 20 s. */
	static void await(BooleanSupplier c) throws InterruptedException {
		// The condition is tested before each idle, so one that already holds returns at once; the
		// 20 ms sleep between rounds gives background threads time to post their results to the
		// looper.
		for (long end = System.currentTimeMillis() + 20000; !c.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	/** Taps label and waits until the progress dialog of the task it starts is gone. */
	static void tapAndWait(Main2PhotoArtActivity a, String label) throws InterruptedException {
		tap(a, label);
		// Assumes the tap has just opened a dialog, so the latest dialog is the task's progress
		// dialog.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Only works while the view holds a BitmapDrawable; any other drawable throws
	 * ClassCastException.
	 */
	static Bitmap shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void filtersRecolourTheSlotFromItsOriginalAndNormalRestoresIt() throws Exception {
		Main2PhotoArtActivity a = open(true);
		ImageView view = a.photoView1;
		// Keeps the bitmap shown before any filter: the filters must leave it unchanged, and
		// Normal must put back this very object.
		Bitmap original = shown(view);
		// The centre pixel is sampled; because the photo is one colour, it stands for the whole
		// slot.
		int x = original.getWidth() / 2, y = original.getHeight() / 2, before = original.getPixel(x, y);
		tap(a, "Filter");
		Set<Integer> colours = new HashSet<>();
		colours.add(before);
		for (int n = 1; n <= 12; n++) {
			tapAndWait(a, "Filter " + n);
			Bitmap b = shown(view);
			assertEquals(original.getWidth(), b.getWidth());
			assertEquals(original.getHeight(), b.getHeight());
			// The expected pixel is PhotoProcessing.a applied to the original with n, so each
			// filter must start from the original; filtering the previous filter's output would
			// give a different value.
			assertEquals(PhotoProcessing.a(original, n, false).getPixel(x, y), b.getPixel(x, y));
			colours.add(b.getPixel(x, y));
		}
		// 13 distinct colours means the unfiltered colour and the twelve filtered ones all differ,
		// so no filter leaves the colour unchanged or copies another filter.
		assertEquals(13, colours.size());
		// The original must not have been recoloured in place.
		assertEquals(before, original.getPixel(x, y));
		tap(a, "Normal");
		// assertSame checks identity: Normal restores the original bitmap object, not a copy of
		// it.
		assertSame(original, shown(view));
	}

	@Test
	public void galleryTapsSetTheFrameBackgroundOrTheOverlay() throws Exception {
		Main2PhotoArtActivity a = open(false);
		tap(a, "Background");
		HorizontalListView gallery = a.findViewById(R.id.list_gallery);
		// The gallery fills in the background, so the test waits for at least three items before
		// it taps index 2.
		await(() -> gallery.getChildCount() > 2);
		ImageView frame = a.findViewById(R.id.imageviewFrame2), overlay = a.findViewById(R.id.imageviewFrame);
		// Each pair is a gallery index and the drawable resource it should set: indexes 0 and 1
		// set the frame's background, and index 2 sets the overlay's image, as the conditional
		// below chooses.
		int[][] cases = { { 1, R.drawable.bframes13 }, { 0, R.drawable.frames13 }, { 2, R.drawable.bg0 } };
		for (int[] c : cases) {
			View item = gallery.getChildAt(c[0]);
			// An item's left edge is in content coordinates, so the gallery's scroll offset is
			// subtracted to get a point in the gallery's own coordinates; y is the item's vertical
			// middle.
			float x = item.getLeft() + item.getWidth() / 2f - gallery.getScrollX(), y = item.getHeight() / 2f;
			// The item is tapped with a down and an up at the same point, as a finger would do it.
			touch(gallery, MotionEvent.ACTION_DOWN, x, y);
			touch(gallery, MotionEvent.ACTION_UP, x, y);
			// getCreatedFromResId gives the resource the drawable was loaded from, so this checks
			// which picture was set, not just that one was.
			assertEquals(c[1], shadowOf(c[0] < 2 ? frame.getBackground() : overlay.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void typedTextBecomesAPictureTheFingerDragsAndTrashOrEmptyTextHides() throws Exception {
		Main2PhotoArtActivity a = open(false);
		tap(a, "Text");
		EditText edit = a.findViewById(R.id.photo_edittext);
		edit.setText("Hello");
		// Tapping each font label in turn checks that all sixteen are shown and clickable; none of
		// the assertions below depends on which font ends up chosen.
		for (String font : new String[] { "Cookies", "Dinh Tran", "Ong Do", "Thanh Cao", "Times", "Tahoma", "Wedding", "Viet Tay",
				"Thu Phap", "Chock", "Famig", "JLR Baby", "Baby Block", "Gretoon", "Stitch", "Toy Train" }) {
			tap(a, font);
		}
		tap(a, "Red");
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(30);
		tap(a, "Done");
		ViewGroup layer = a.findViewById(R.id.drag_layer);
		// The text picture is the drag layer's first child.
		ImageView text = (ImageView) layer.getChildAt(0);
		assertTrue(text.isShown());
		// The picture is drawn from the preview, which took the text, its colour and its size.
		assertEquals(layer.getWidth(), shown(text).getWidth());
		assertEquals("Hello", a.textPreview.getText().toString());
		assertEquals(Color.RED, a.textPreview.getCurrentTextColor());
		// Seek bar progress 30 becomes a textSize of exactly 30.
		assertEquals(30, a.textSize, 0);
		// a drag moves the picture by the finger's offset and leaves it where the finger lifts
		assertTrue(touch(layer, MotionEvent.ACTION_DOWN, 100, 20));
		touch(layer, MotionEvent.ACTION_MOVE, 100, 60);
		touch(layer, MotionEvent.ACTION_MOVE, 100, 120);
		touch(layer, MotionEvent.ACTION_UP, 100, 120);
		assertEquals(100, text.getTranslationY(), 0);
		assertEquals(0, text.getTranslationX(), 0);
		// a later drag starts from there and stops at the layer's bottom edge
		touch(layer, MotionEvent.ACTION_DOWN, 100, 130);
		// The down at 130 lands on the picture in its new place; a move to y 2000 is far past the
		// layer, so the picture is clamped with its bottom on the layer's bottom, which makes top
		// plus translation equal layer height minus picture height.
		touch(layer, MotionEvent.ACTION_MOVE, 100, 2000);
		touch(layer, MotionEvent.ACTION_UP, 100, 2000);
		assertEquals(layer.getHeight() - text.getHeight(), text.getTop() + text.getTranslationY(), 0);
		// Delete hides the picture. Text then Done, with Hello still in the field, shows it again,
		// and Done with empty text hides it.
		tap(a, "Delete");
		assertFalse(text.isShown());
		tap(a, "Text");
		tap(a, "Done");
		assertTrue(text.isShown());
		tap(a, "Text");
		edit.setText("");
		tap(a, "Done");
		assertFalse(text.isShown());
	}

	@Test
	public void saveWritesAJpegOfTheSquareOrSaysItCannot() throws Exception {
		Main2PhotoArtActivity a = open(false);
		// A plain file is created at the save folder's path, so the first save cannot make its
		// folder and must report failure.
		File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.nameSaveSdcard));
		assertTrue(dir.createNewFile());
		tap(a, "Share");
		tapAndWait(a, "Save");
		assertEquals("Image can not saved", ShadowToast.getTextOfLatestToast());
		// Removing that file lets the second save create the folder.
		assertTrue(dir.delete());
		tapAndWait(a, "Save");
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		byte[] bytes = java.nio.file.Files.readAllBytes(saved[0].toPath());
		// Every JPEG file starts with the bytes FF D8.
		assertTrue("not a JPEG", bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		View square = a.findViewById(R.id.mainFrame);
		// The frame view is as wide as the screen, and the JPEG has exactly the view's width and
		// height.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, square.getWidth());
		assertEquals(square.getWidth(), jpeg.getWidth());
		assertEquals(square.getHeight(), jpeg.getHeight());
		// Saving by itself starts no other activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void facebookShareOffersTheSavedFileOrAsksToInstallIt() throws Exception {
		Main2PhotoArtActivity a = open(false);
		tap(a, "Share");
		// The first round registers only a package that is not com.facebook.katana; the second
		// also registers com.facebook.katana. So the Facebook button first finds no matching app
		// and then finds one.
		for (String pkg : new String[] { "com.google.android.gm", "com.facebook.katana" }) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new ActivityInfo();
			app.activityInfo.packageName = pkg;
			app.activityInfo.name = pkg + ".ShareActivity";
			// Each ResolveInfo is added for the same ACTION_SEND image/jpeg intent, so after the
			// second round both packages resolve.
			shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
			tapAndWait(a, "Facebook");
			if (pkg.contains("google")) {
				// A share app is there, but no facebook one.
				assertEquals("Install facebook to share your image", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(a).getNextStartedActivity());
			}
		}
		// Only the second round started an activity, so the next started activity is the chooser.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", send.getPackage());
		// The array of initial intents is empty: the chooser offers only the one send intent aimed
		// at that package.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		String name = a.getString(R.string.nameSaveSdcard);
		// The shared file sits under external storage at name/name.jpg, where name comes from
		// nameSaveSdcard; decoding it below checks that sharing wrote the image first.
		File file = new File(Environment.getExternalStorageDirectory(), name + "/" + name + ".jpg");
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotNull(BitmapFactory.decodeFile(file.getPath()));
	}
}

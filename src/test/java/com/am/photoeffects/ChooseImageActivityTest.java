/*
 * One end-to-end Robolectric test of picking photos. It writes seven solid-colour JPEGs into two
 * folders on external storage, opens the three-photo frame from ChooseTypeActivity and walks
 * ChooseImageActivity through its folder list, image grid and horizontal strip of picks. Photos
 * are told apart by the colour at the centre of the bitmap an image view shows, and paths maps
 * each colour back to its file, so picked records the path of each photo the strip gains, in
 * order. At the end the list handed to MainPhotoArtActivity must equal picked.
 */
package com.am.photoeffects;

import static com.am.photoeffects.TestSupport.addPhoto;
import static com.am.photoeffects.TestSupport.addPlainFileAfter;
import static com.am.photoeffects.TestSupport.idle;
import static com.am.photoeffects.TestSupport.next;
import static com.am.photoeffects.TestSupport.tap;
import static com.am.photoeffects.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.am.listviewhorizontal.HorizontalListView;
import com.hsmobile.photoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {
	// DCIM/Camera holds the first four, Pictures the last three.
	static final Integer[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.BLACK };
	/**
	 * Views over COLORS: CAMERA is indices 0 to 3, PICTURES 4 to 6, matching the i < 4 split used
	 * when the photos are written.
	 */
	static final List<Integer> CAMERA = Arrays.asList(COLORS).subList(0, 4), PICTURES = Arrays.asList(COLORS).subList(4, 7);
	final Map<Integer, String> paths = new HashMap<>();
	final List<String> picked = new ArrayList<>();
	ChooseImageActivity chooser;

	/** Which of COLORS the middle of the image view's bitmap shows. */
	static int colorOf(ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		for (int c : COLORS) {
			// Allows for JPEG error with a channel-difference sum under 60. Any two of these
			// colours differ by 255 in some channel, so at most one can match; e.g. pixel (250, 5,
			// 3) against RED gives 5 + 5 + 3 = 13.
			if (Math.abs(Color.red(c) - Color.red(p)) + Math.abs(Color.green(c) - Color.green(p)) + Math.abs(Color.blue(c) - Color.blue(p)) < 60) {
				return c;
			}
		}
		// Thrown rather than returned, so a cell not loaded yet or showing another colour fails
		// here; gridColors catches it while it waits.
		throw new AssertionError("no photo's colour: " + Integer.toHexString(p));
	}

	HorizontalListView strip() {
		return chooser.findViewById(R.id.choose_image_lv_horizon);
	}

	void openFolder(String name) {
		ListView folders = chooser.findViewById(R.id.chooseImage_LvFolder);
		View row = viewWithText(folders, name);
		int position = folders.getPositionForView(row);
		// The row's position serves as both position and id.
		folders.performItemClick(row, position, position);
		idle();
	}

	/** The colours the grid's cells show once the image loader has filled them all (waits up to 10 s). */
	Set<Integer> gridColors() throws InterruptedException {
		GridView grid = chooser.findViewById(R.id.chooseImageGrid);
		Set<Integer> shown = new HashSet<>();
		// Polls up to 100 times, 100 ms apart. The set is rebuilt each pass and reaches the child
		// count only when every cell shows a different recognised colour, which holds since each
		// folder's photos differ.
		for (int tries = 0; tries < 100 && shown.size() < grid.getChildCount(); tries++) {
			idle();
			Thread.sleep(100);
			shown.clear();
			for (int i = 0; i < grid.getChildCount(); i++) {
				try {
					shown.add(colorOf(grid.getChildAt(i).findViewById(R.id.imageView1)));
				} catch (Throwable notYet) {
				}
			}
		}
		return shown;
	}

	/** Taps grid cell i; the strip's new last item shows the picked photo. */
	void pick(int i) {
		GridView grid = chooser.findViewById(R.id.chooseImageGrid);
		grid.performItemClick(grid.getChildAt(i), i, i);
		idle();
		HorizontalListView strip = strip();
		// The strip's last item's colour is mapped back through paths, so picked holds file paths
		// in pick order.
		picked.add(paths.get(colorOf(strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.itemlist_image))));
	}

	@Test
	public void picksThreePhotosFromTwoFoldersAndHandsThemOn() throws Exception {
		for (int i = 0; i < COLORS.length; i++) {
			// addPhoto's returned path is stored under the photo's colour; photos 0 to 3 go to
			// DCIM/Camera, 4 to 6 to Pictures.
			paths.put(COLORS[i], addPhoto(i < 4 ? "DCIM/Camera" : "Pictures", "p" + i + ".jpg", COLORS[i], 200, 150));
		}
		// DCIM holds its images one level down, in Camera, and a plain file that the scan meets after it.
		addPlainFileAfter(new File(Environment.getExternalStorageDirectory(), "DCIM"), "Camera");
		File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
		documents.mkdirs();
		new FileWriter(new File(documents, "notes.txt")).close();

		ChooseTypeActivity type = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
		tap(type, "Frame 13: 4 photos");
		// Frame 13 opens the polygon editor directly, with no toast, unlike frame 4 below.
		assertEquals(Main2PhotoArtActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ShadowToast.shownToastCount());
		tap(type, "Frame 4: 3 photos");
		assertEquals("Choose 3 photo", ShadowToast.getTextOfLatestToast());
		chooser = next(type, ChooseImageActivity.class);

		// Both image folders, each with a thumbnail from itself; the folder without images is left out.
		ListView folders = chooser.findViewById(R.id.chooseImage_LvFolder);
		assertEquals(2, folders.getCount());
		for (String name : new String[] { "DCIM", "Pictures" }) {
			View row = (View) viewWithText(folders, name).getParent();
			assertTrue((name.equals("DCIM") ? CAMERA : PICTURES).contains(colorOf(row.findViewById(R.id.itemlist_Folder_image))));
		}

		openFolder("DCIM");
		GridView grid = chooser.findViewById(R.id.chooseImageGrid);
		// The DCIM grid shows all four Camera photos, though they sit one level down.
		assertEquals(new HashSet<>(CAMERA), gridColors());
		pick(0);
		pick(1);
		tap(chooser, "Next");
		// With two of three picked, Next toasts and starts nothing.
		assertEquals("Select 3 Photo", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(chooser).getNextStartedActivity());

		// Back from the grid returns to the folder list instead of leaving.
		chooser.onBackPressed();
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, folders.getVisibility());
		openFolder("Pictures");
		assertEquals(new HashSet<>(PICTURES), gridColors());
		pick(0);
		ShadowToast.reset();
		// A fourth pick is refused: after the reset the toast must be new, and the strip stays at
		// three.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		assertEquals("Select 3 Photo", ShadowToast.getTextOfLatestToast());
		assertEquals(3, strip().getChildCount());

		// A finger taps the middle photo in the strip: it leaves.
		View tapped = strip().getChildAt(1);
		int[] at = new int[2];
		tapped.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Real DOWN and UP at the item's centre in window coordinates, so the tap goes through
			// HorizontalListView's gesture detector and onSingleTapUp instead of performItemClick.
			chooser.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + tapped.getWidth() / 2, at[1] + tapped.getHeight() / 2, 0));
		}
		idle();
		// Index 1 leaves picked, mirroring the strip losing its middle item.
		picked.remove(1);
		assertEquals(2, strip().getChildCount());
		// Picks Pictures' cell 1 again, the one refused above, to get back to three.
		pick(1);

		tap(chooser, "Next");
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MainPhotoArtActivity.class.getName(), intent.getComponent().getClassName());
		// The extra must list the paths in strip order, equal to picked.
		assertEquals(picked, intent.getStringArrayListExtra("ArrayImageChoosed"));
		assertTrue(chooser.isFinishing());

		// From the folder list Back leaves.
		chooser = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
		tap(chooser, "Back");
		assertTrue(chooser.isFinishing());
	}
}

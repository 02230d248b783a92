/*
 * Checks the grid collage screen. A list of photo paths, passed in the ArrayImageChoosed extra,
 * must become a screen-wide square of equal cells that lies over the chosen frame's effect
 * picture, and Save must write that square as an image file. collage builds the activity from the
 * extra and checks its layout. assertColor compares centre pixels loosely, because the photos go
 * through JPEG. The test picks a frame on ChooseTypeActivity before each collage it opens, so the
 * frame choice must reach MainPhotoArtActivity even though the intent carries only paths.
 */
package com.am.photoeffects;

import static com.am.photoeffects.TestSupport.addPhoto;
import static com.am.photoeffects.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hsmobile.photoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPhotoArtActivityTest {
	/**
	 * Each photo gets its own colour, and index i is the colour expected in cell i, so the cells
	 * must appear in path order.
	 */
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA };

	static void assertColor(int expected, ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Sums the absolute red, green and blue differences; staying under 60 allows for JPEG
		// rounding. For example, red 0xFF read back as 0xF8, with green and blue each off by 5,
		// gives 7 + 5 + 5 = 17, which passes.
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(expected) - Color.red(p)) + Math.abs(Color.green(expected) - Color.green(p)) + Math.abs(Color.blue(expected) - Color.blue(p)) < 60);
	}

	/** The collage of paths, checked: a screen-wide square of equal cells, each showing its photo. */
	static MainPhotoArtActivity collage(List<String> paths) {
		Intent intent = new Intent().putStringArrayListExtra("ArrayImageChoosed", new ArrayList<>(paths));
		// setup takes the activity through creation and the first layout, so views already have
		// sizes when they are read below.
		MainPhotoArtActivity art = Robolectric.buildActivity(MainPhotoArtActivity.class, intent).setup().get();
		int width = art.getResources().getDisplayMetrics().widthPixels;
		View square = art.findViewById(R.id.photoart_square);
		assertEquals(width, square.getWidth());
		assertEquals(width, square.getHeight());
		List<View> cells = new ArrayList<>();
		ViewGroup rows = art.findViewById(R.id.photoart_cells);
		// Cells are collected row by row, left to right, so list index i matches reading order and
		// COLORS[i].
		for (int r = 0; r < rows.getChildCount(); r++) {
			for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++) {
				cells.add(((ViewGroup) rows.getChildAt(r)).getChildAt(c));
			}
		}
		assertEquals(paths.size(), cells.size());
		for (int i = 0; i < cells.size(); i++) {
			assertColor(COLORS[i], (ImageView) cells.get(i));
			assertEquals(cells.get(0).getWidth(), cells.get(i).getWidth(), 1); // a width not divisible by 3 shares out a pixel
			assertEquals(cells.get(0).getHeight(), cells.get(i).getHeight());
		}
		return art;
	}

	@Test
	public void showsThePhotosOverTheEffectAndSavesTheSquare() throws Exception {
		ChooseTypeActivity type = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
		tap(type, "Frame 22: 5 photos");
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < COLORS.length; i++) {
			// Each photo is 300 by 200, wider than tall, is saved under DCIM/Camera and has one
			// colour.
			paths.add(addPhoto("DCIM/Camera", "p" + i + ".jpg", COLORS[i], 300, 200));
		}
		// A one-photo collage is checked first, then the full five.
		collage(paths.subList(0, 1));
		MainPhotoArtActivity art = collage(paths);
		// Frame 22's effect picture (effect24.png, a placeholder of one colour) fills the square behind the cells.
		View effect = art.findViewById(R.id.photoart_effect);
		assertColor(0xFF667733, (ImageView) effect);
		assertEquals(art.findViewById(R.id.photoart_square).getWidth(), effect.getWidth());
		// Frame 23 has an effect picture of its own (effect25.png).
		tap(type, "Frame 23: 3 photos");
		// Picking Frame 23 changes the effect picture of the next collage built, here one with
		// three photos.
		assertColor(0xFFAA3366, (ImageView) collage(paths.subList(0, 3)).findViewById(R.id.photoart_effect));

		// Saves from the five-photo collage art, not from the three-photo one built just above.
		tap(art, "Save");
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		File dir = new File(Environment.getExternalStorageDirectory(), art.getString(R.string.nameSaveSdcard));
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved image is a square as wide as the screen.
		assertEquals(art.getResources().getDisplayMetrics().widthPixels, jpeg.getWidth());
		assertEquals(jpeg.getWidth(), jpeg.getHeight());

		// With a file in the folder's place nothing can be saved.
		saved[0].delete();
		// The folder can only be deleted once it is empty, so the saved file is removed first;
		// createNewFile then puts a plain file at the folder's path.
		dir.delete();
		dir.createNewFile();
		tap(art, "Save");
		assertEquals("Image can not saved", ShadowToast.getTextOfLatestToast());
	}
}

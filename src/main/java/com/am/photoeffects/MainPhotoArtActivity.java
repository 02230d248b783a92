package com.am.photoeffects;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.am.PhotoMultiSelect.BaseActivity;
import com.am.util.ImageUtils;
import com.hsmobile.photoeffects.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Collage of the photos picked in ChooseImageActivity: a screen-wide square holding the chosen
 * effect picture with the photos in a grid of equal cells over it, and Save.
 */
public class MainPhotoArtActivity extends BaseActivity {
	View square;
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_photo_art);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("ArrayImageChoosed");
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		square = findViewById(R.id.photoart_square);
		ViewGroup.LayoutParams params = square.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth;
		square.setLayoutParams(params);

		// Left empty when the effect has no picture.
		int effectId = getResources().getIdentifier("effect" + ChooseTypeActivity.selectedEffect, "drawable", getPackageName());
		if (effectId != 0) {
			((ImageView) findViewById(R.id.photoart_effect)).setImageResource(effectId);
		}

		if (paths != null && !paths.isEmpty()) {
			fillCells((LinearLayout) findViewById(R.id.photoart_cells), paths);
		}
	}

	/**
	 * Lays the photos out in rows of cols = ceil(sqrt(n)) equal cells; the last row may be short.
	 * Each cell's photo is inset by a small padding, so the effect picture shows between them
	 * (padding, unlike margins, keeps the cells of a short row as wide as the others).
	 */
	void fillCells(LinearLayout cells, ArrayList<String> paths) {
		int n = paths.size();
		int cols = (int) Math.ceil(Math.sqrt(n));
		int rows = (n + cols - 1) / cols;
		// Cells are as tall as the square over rows, never less than their width since rows <= cols.
		int cellSize = screenWidth / rows;
		int gap = (int) (4 * getResources().getDisplayMetrics().density);
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setWeightSum(cols);
			cells.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
			for (int c = 0; c < cols && r * cols + c < n; c++) {
				ImageView cell = new ImageView(this);
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.setPadding(gap, gap, gap, gap);
				cell.setCropToPadding(true);
				cell.setImageBitmap(ImageUtils.decodeSampledBitmap(paths.get(r * cols + c), cellSize, cellSize));
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			}
		}
	}

	/**
	 * Writes the square as a JPEG named by the time into external storage/nameSaveSdcard/.
	 */
	@SuppressLint("SimpleDateFormat")
	public void saveOnclick(View v) {
		try {
			// Before the first layout the square has no size yet; it is meant to be screenWidth.
			int width = square.getWidth() > 0 ? square.getWidth() : screenWidth;
			int height = square.getHeight() > 0 ? square.getHeight() : screenWidth;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			square.draw(new Canvas(bitmap));

			File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.nameSaveSdcard));
			dir.mkdirs();
			File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					throw new IOException("JPEG not written");
				}
			} finally {
				out.close();
			}
			ImageUtils.showCenteredToast(this, "Image saved");
		} catch (Exception e) {
			ImageUtils.showCenteredToast(this, "Image can not saved");
		}
	}
}

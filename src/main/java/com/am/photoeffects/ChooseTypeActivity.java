/*
 * Frame picker: each frame button's handler stores three static settings, the frame number, the
 * effect number and how many photos the frame needs, then opens the next screen. Other screens
 * read these statics afterwards; ChooseImageActivity uses photoCount for its title, its selection
 * cap and its Next check, so every handler sets all three before navigating. Most frames go
 * through ChooseImageActivity, while f13 to f18, f181 and f182 open Main2PhotoArtActivity
 * directly. onCreate only sets up an AdMob banner.
 */
package com.am.photoeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsmobile.photoeffects.R;

public class ChooseTypeActivity extends Activity {
	/**
	 * Frame and effect numbers match up to f18 but differ from f19 on: f19 to f30 take effects 21
	 * to 31 in order. f181 and f182 also use frames 19 and 20.
	 */
	public static int selectedFrame;
	/**
	 * Number of photos the chosen frame needs, from 1 to 5 across the handlers;
	 * ChooseImageActivity allows no more and requires exactly this many.
	 */
	public static int photoCount;
	public static int selectedEffect;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_frame);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewArea);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(this.getString(R.string.ADMOBID));
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
 .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
		adView.loadAd(adRequest);

		adContainer.setGravity(Gravity.CENTER);
		adContainer.bringToFront();


	}	

	/**
	 * The View parameter is the signature Android's layout onClick binding needs; v itself is
	 * never read. f1 needs one photo and opens the image chooser.
	 */
	public void f1(View v) {
		selectedFrame = 1;
		selectedEffect = 1;
		photoCount = 1;
		openImageChooser();
	}

	public void f2(View v) {
		selectedFrame = 2;
		selectedEffect = 2;
		photoCount = 2;
		openImageChooser();
	}

	public void f3(View v) {
		selectedFrame = 3;
		selectedEffect = 3;
		photoCount = 2;
		openImageChooser();
	}

	public void f4(View v) {
		selectedFrame = 4;
		selectedEffect = 4;
		photoCount = 3;
		openImageChooser();
	}

	public void f5(View v) {
		selectedFrame = 5;
		selectedEffect = 5;
		photoCount = 3;
		openImageChooser();
	}

	public void f6(View v) {
		selectedFrame = 6;
		selectedEffect = 6;
		photoCount = 3;
		openImageChooser();
	}

	public void f7(View v) {
		selectedFrame = 7;
		selectedEffect = 7;
		photoCount = 3;
		openImageChooser();
	}

	public void f8(View v) {
		selectedFrame = 8;
		selectedEffect = 8;
		photoCount = 4;
		openImageChooser();
	}

	public void f9(View v) {
		selectedFrame = 9;
		selectedEffect = 9;
		photoCount = 4;
		openImageChooser();
	}

	public void f10(View v) {
		selectedFrame = 10;
		selectedEffect = 10;
		photoCount = 5;
		openImageChooser();
	}

	public void f11(View v) {
		selectedFrame = 11;
		selectedEffect = 11;
		photoCount = 5;
		openImageChooser();
	}

	public void f12(View v) {
		selectedFrame = 12;
		selectedEffect = 12;
		photoCount = 4;
		openImageChooser();
	}

	/**
	 * From f13 through f182 the handlers skip the image chooser and open Main2PhotoArtActivity.
	 */
	public void f13(View v) {
		selectedFrame = 13;
		selectedEffect = 13;
		photoCount = 4;
		openMain2PhotoArt();
	}

	public void f14(View v) {
		selectedFrame = 14;
		selectedEffect = 14;
		photoCount = 4;
		openMain2PhotoArt();
	}

	public void f15(View v) {
		selectedFrame = 15;
		selectedEffect = 15;
		photoCount = 3;
		openMain2PhotoArt();
	}

	public void f16(View v) {
		selectedFrame = 16;
		selectedEffect = 16;
		photoCount = 4;
		openMain2PhotoArt();
	}

	public void f17(View v) {
		selectedFrame = 17;
		selectedEffect = 17;
		photoCount = 3;
		openMain2PhotoArt();
	}

	public void f18(View v) {
		selectedFrame = 18;
		selectedEffect = 18;
		photoCount = 4;
		openMain2PhotoArt();
	}
	
	/**
	 * Sets frame 19 like f19 does, but uses effect 19 instead of 21, needs 3 photos instead of 5
	 * and opens Main2PhotoArtActivity.
	 */
	public void f181(View v) {
		selectedFrame = 19;
		selectedEffect = 19;
		photoCount = 3;
		openMain2PhotoArt();
	}
	
	/**
	 * Shares frame 20 with f20 but uses effect 20 instead of 22, and it opens
	 * Main2PhotoArtActivity.
	 */
	public void f182(View v) {
		selectedFrame = 20;
		selectedEffect = 20;
		photoCount = 4;
		openMain2PhotoArt();
	}
	

	/**
	 * Returns to the image chooser; from f19 to f25 the effect number is two above the frame
	 * number, so f19 uses effect 21.
	 */
	public void f19(View v) {
		selectedFrame = 19;
		selectedEffect = 21;
		photoCount = 5;
		openImageChooser();
	}

	public void f20(View v) {
		selectedFrame = 20;
		selectedEffect = 22;
		photoCount = 4;
		openImageChooser();
	}

	public void f21(View v) {
		selectedFrame = 21;
		selectedEffect = 23;
		photoCount = 4;
		openImageChooser();
	}

	public void f22(View v) {
		selectedFrame = 22;
		selectedEffect = 24;
		photoCount = 5;
		openImageChooser();
	}

	public void f23(View v) {
		selectedFrame = 23;
		selectedEffect = 25;
		photoCount = 3;
		openImageChooser();
	}

	public void f24(View v) {
		selectedFrame = 24;
		selectedEffect = 26;
		photoCount = 3;
		openImageChooser();
	}

	public void f25(View v) {
		selectedFrame = 25;
		selectedEffect = 27;
		photoCount = 4;
		openImageChooser();
	}

	/**
	 * From f27 to f30 the effect number is one above the frame number, giving effects 28 to 31.
	 */
	public void f27(View v) {
		selectedFrame = 27;
		selectedEffect = 28;
		photoCount = 2;
		openImageChooser();
	}

	public void f28(View v) {
		selectedFrame = 28;
		selectedEffect = 29;
		photoCount = 3;
		openImageChooser();
	}

	public void f29(View v) {
		selectedFrame = 29;
		selectedEffect = 30;
		photoCount = 2;
		openImageChooser();
	}

	public void f30(View v) {
		selectedFrame = 30;
		selectedEffect = 31;
		photoCount = 3;
		openImageChooser();
	}

	@SuppressLint("NewApi") 
	public void openImageChooser() {
		// The caller has already set the statics, so the chooser reads the right photoCount; the
		// toast is shown after startActivity and reads the same count.
		Intent intent = new Intent(ChooseTypeActivity.this, ChooseImageActivity.class);
		startActivity(intent);
		Toast.makeText(this, "Choose " + photoCount + " photo", Toast.LENGTH_LONG).show();
	}
	@SuppressLint("NewApi") 
	public void openMain2PhotoArt(){
		// No photos are picked on this path; selectedFrame, selectedEffect and photoCount are
		// already set when it starts.
		Intent i = new Intent(ChooseTypeActivity.this, Main2PhotoArtActivity.class);
		startActivity(i);
	}
}

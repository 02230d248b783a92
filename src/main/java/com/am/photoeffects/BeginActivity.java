/*
 * Start screen: it sets up ads, an exit dialog and a runtime permission check, then sends button
 * taps to the other screens. onCreate initializes the StartApp SDK before inflating the layout,
 * adds an AdMob banner whose load waits on a timer, and asks for camera and storage permissions if
 * any is missing. The Start button opens ChooseTypeActivity only when hasPermissions passes, and
 * otherwise asks again. Back presses and activity results go through exitHelper, and onDestroy
 * cancels the timer and releases exitHelper.
 */
package com.am.photoeffects;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsmobile.hsexitapp.ExitAppManager;
import com.hsmobile.hsexitapp.ExitListener;
import com.hsmobile.photoeffects.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

public class BeginActivity extends Activity {
	Banner bannerAd;
	LinearLayout adContainer;
	AdView adView;
	Context context;
	/**
	 * Created when the activity object is constructed, before onCreate runs; onResume and onPause
	 * pass the activity lifecycle on to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	ExitAppManager exitHelper = null;
	/**
	 * Kept in a field so onDestroy can cancel a delayed AdMob load that has not fired yet.
	 */
	CountDownTimer adTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs before setContentView, so the SDK is set up before the layout holding the
		// startAppBanner view is inflated.
		StartAppAd.init(this, getString(R.string.startApp_dev), getString(R.string.startApp_App));
		setContentView(R.layout.activity_begin);

		bannerAd = (Banner) findViewById(R.id.startAppBanner);
		adContainer = (LinearLayout) findViewById(R.id.adViewArea);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(this.getString(R.string.ADMOBID));
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adContainer.addView(adView);
		// AdMob loads only after 7 s, unless onDestroy cancels the timer first. Until an AdMob ad
		// loads, the StartApp banner stays as laid out. onTick does nothing.
		adTimer = new CountDownTimer(7000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// For showing ad
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
				adView.loadAd(adRequest);

				// Only onAdLoaded acts; the other callbacks are left empty.
				adView.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdLoaded() {
						// the AdMob banner replaces the StartApp banner
						bannerAd.hideBanner();
					}
				});

			}
		}.start();

		StartAppAd.showSlider(this);
		// exitHelper is used again by onBackPressed, onActivityResult and onDestroy, so it must be
		// created here before any of them runs.
		exitHelper = new ExitAppManager(this, true);
		exitHelper.setExitListener(new ExitListener() {

			@Override
			public void onExit() {
			}
		});
		
		// Asks at launch only if any of the three permissions is missing; start_start_onclick
		// checks again before it navigates.
		if (!hasPermissions()) {
			askPermissions();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The StartApp ad object is resumed and paused together with the activity.
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back opens exitHelper's dialog instead of the default finish.
		exitHelper.showExitDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// exitHelper receives only the request and result codes, not the returned Intent.
		exitHelper.onActivityResult(requestCode, resultCode);
	}

	@Override
	protected void onDestroy() {
		// If the activity is destroyed within the 7 s delay, cancelling here keeps onFinish from
		// loading an ad into this activity's view.
		adTimer.cancel();
		exitHelper.release(this);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public void start_start_onclick(View v) {
		if (hasPermissions()) {
			Intent i = new Intent(BeginActivity.this, ChooseTypeActivity.class);
			// With CLEAR_TOP, if ChooseTypeActivity is already in the back stack, the activities
			// above it are cleared instead of a second copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			askPermissions();
		}

	}

	public void start_about_onclick(View v) {
		Intent i = new Intent(BeginActivity.this, AboutActivity.class);
		startActivity(i);
	}

	public void start_more_onclick(View v) {
		Intent i = new Intent(BeginActivity.this, MoreAppActivity.class);
		startActivity(i);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// 21212 is the request code askPermissions sends, so only that request is handled here.
		case 21212: {
			try {
				// Indices follow the askPermissions order: 0 is CAMERA, 1 is
				// READ_EXTERNAL_STORAGE.
				if (grantResults.length > 1) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						int readStorageResult = grantResults[1];
					}

				}
			} catch (Exception e) {
			}

			return;
		}
		}
	}

	/**
	 * True only when CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are all granted; an
	 * exception during the check leaves the result false.
	 */
	public boolean hasPermissions() {

		boolean result = false;
		try {
			result = ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getApplicationContext(),
							Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getApplicationContext(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
		}
		return result;
	}

	public void askPermissions() {

		String[] permisions = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };

		// The array order fixes the grantResults indices read in onRequestPermissionsResult, and
		// 21212 is the code it matches.
		ActivityCompat.requestPermissions(BeginActivity.this, permisions, 21212);
	}
}

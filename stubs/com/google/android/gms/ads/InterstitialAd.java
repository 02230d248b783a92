// Stand-in for the AdMob SDK's InterstitialAd: never loads an ad and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never loads anything: tells the listener, if one is set now, that the load failed.
	 */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdView.ERROR_CODE_NO_FILL);
		}
	}

	/** Shows nothing. */
	public void show() {
	}
}

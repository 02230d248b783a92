// Stand-in for the StartApp SDK's StartAppAd: set-up and lifecycle calls that do nothing and show nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	/** Does nothing: there is no SDK to set up. */
	public static void init(Activity activity, String devId, String appId) {
	}

	/** Shows nothing. */
	public static void showSlider(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}

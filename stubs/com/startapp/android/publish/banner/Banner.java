// Stand-in for the StartApp SDK's banner view: a plain empty view, inflatable from a layout, that never shows an ad.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
	public Banner(Context context) {
		super(context);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the banner out of the layout (GONE). */
	public void hideBanner() {
		setVisibility(View.GONE);
	}
}

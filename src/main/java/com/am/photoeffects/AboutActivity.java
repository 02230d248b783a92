/*
 * Shows the about screen: onCreate only inflates the activity_about layout, and the activity has
 * no other logic.
 */
package com.am.photoeffects;

import android.app.Activity;
import android.os.Bundle;

import com.hsmobile.photoeffects.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}

package com.am.PhotoMultiSelect;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
	
	/**
	 * Initialized from ImageLoader.getInstance() before any constructor body or onCreate of a
	 * subclass runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}

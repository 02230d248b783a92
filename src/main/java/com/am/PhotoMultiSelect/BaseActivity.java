package com.am.PhotoMultiSelect;

import android.app.Activity;

import com.b.a.b.e;

public abstract class BaseActivity extends Activity {
	
	/**
	 * Initialized from e.a() before any constructor body or onCreate of a subclass runs.
	 */
	protected e imageLoader = e.a();
}

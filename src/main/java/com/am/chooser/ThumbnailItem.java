/*
 * Holds an image path together with a bitmap; only the path has a public getter.
 */
package com.am.chooser;

import android.graphics.Bitmap;

public class ThumbnailItem {

	public ThumbnailItem(Bitmap thumbnail, String path) {
		super();
		this.thumbnail = thumbnail;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	Bitmap thumbnail;
	String path;
}

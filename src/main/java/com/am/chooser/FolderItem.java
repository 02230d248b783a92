package com.am.chooser;

/**
 * A folder shown in the chooser: the path of an image found in it and the folder's name.
 */
public class FolderItem {
	private String path;
	private String name;

	public FolderItem(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}
}

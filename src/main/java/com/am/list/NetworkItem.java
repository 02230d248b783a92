/*
 * Holds a remote item's URL, display name and description with no setters; the constructor takes
 * them in url, name, description order.
 */
package com.am.list;

public class NetworkItem {

	private String url;
	private String description;
	private String name;

	public String getUrl() {
		return url;
	}

	public NetworkItem(String url, String name, String description) {
		super();
		this.description = description;
		this.url = url;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

}

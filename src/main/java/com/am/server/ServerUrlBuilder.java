/*
 * Builds the more-apps query URL from BASE_URL, with a fixed action parameter and the caller's
 * userId appended.
 */
package com.am.server;

public class ServerUrlBuilder {
	public static String BASE_URL = "http://www.appserver.example";

	public String buildMoreAppUrl(String userId) {
		StringBuffer buff = new StringBuffer(BASE_URL + "/server.ashx?");
		buff.append("action=").append("ALTPMOREAPP");
		buff.append("&userId=").append(userId);
		return buff.toString();
	}
}

/*
 * Fetches a list of apps from a server address built from the device's ANDROID_ID and shows it in
 * a ListView through NetworkItemAdapter. onCreate reads the id and passes the built address to
 * loadItems, which does the whole request synchronously and returns the parsed entries; that list
 * goes straight to the adapter.
 */
package com.am.photoeffects;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ListView;

import com.am.list.NetworkItem;
import com.am.list.NetworkItemAdapter;
import com.am.server.ServerUrlBuilder;
import com.am.util.ImageUtils;
import com.hsmobile.photoeffects.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the maker's other apps, fetched from the server for this install's id.
 */
public class MoreAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_app);
		// The fetch below runs on the UI thread.
		ImageUtils.permitAllThreadPolicy();

		String userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null, so a fixed fallback keeps the URL builder from getting
		// null.
		if (userId == null) {
			userId = "unknown";
		}
		List<NetworkItem> items = loadItems(new ServerUrlBuilder().buildMoreAppUrl(userId));
		((ListView) findViewById(R.id.moreapp_list)).setAdapter(new NetworkItemAdapter(this, items));
	}

	/**
	 * Reads the JSON array of {url, name, description} objects at url. Any failure, a non-200
	 * answer or an unreadable body gives an empty list.
	 */
	List<NetworkItem> loadItems(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both are milliseconds; the read timeout bounds each blocking read, not the whole
			// body.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// getResponseCode sends the request; any status but 200 returns before the body is
			// read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new ArrayList<NetworkItem>();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
			for (int count; (count = in.read(buffer)) != -1;) {
				body.write(buffer, 0, count);
			}
			in.close();

			// The body must be a JSON array; an object or malformed text throws and ends in the
			// catch.
			JSONArray array = new JSONArray(body.toString("UTF-8"));
			List<NetworkItem> items = new ArrayList<NetworkItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// getString throws on a missing key, so one incomplete entry empties the whole
				// result rather than dropping that entry.
				items.add(new NetworkItem(item.getString("url"), item.getString("name"), item.getString("description")));
			}
			return items;
		} catch (Exception e) {
			return new ArrayList<NetworkItem>();
		} finally {
			// Runs on every path, including the early return; connection is null only if building
			// the URL or opening it failed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

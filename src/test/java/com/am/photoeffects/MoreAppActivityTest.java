/*
 * Tests the More apps screen against a MoreAppsServer that serves the files under stubs/moreapps.
 * Before each test, ServerUrlBuilder.BASE_URL is pointed at the running server, and after each
 * test the old value is put back, because the field is static and every other test sees it too.
 * openMoreApps goes through BeginActivity to reach the list. The tests check the query sent, the
 * rows and their icons, that a row is built without waiting for its icon, and that a stopped
 * server gives an empty list.
 */
package com.am.photoeffects;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.list.NetworkItem;
import com.am.list.NetworkItemAdapter;
import com.am.server.ServerUrlBuilder;
import com.hsmobile.photoeffects.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import moreapps.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
	/**
	 * Read when the test instance is built, before startServer replaces it, so restore can put the
	 * old value back.
	 */
	private final String savedUrl = ServerUrlBuilder.BASE_URL;
	private final MoreAppsServer server = new MoreAppsServer(new File("stubs/moreapps"), 0);

	@Before
	public void startServer() throws Exception {
		ServerUrlBuilder.BASE_URL = server.start();
	}

	@After
	public void restore() {
		server.stop();
		ServerUrlBuilder.BASE_URL = savedUrl;
	}

	/** Taps More apps on the start screen and returns the list of the screen it opens. */
	private ListView openMoreApps() {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		TestSupport.tap(begin, "More apps");
		// next checks that the tap asked for MoreAppActivity and builds it from that intent; the
		// idle that follows lets posted work, such as filling the list, run.
		ListView list = TestSupport.next(begin, MoreAppActivity.class).findViewById(R.id.moreapp_list);
		TestSupport.idle();
		return list;
	}

	@Test
	public void moreAppsListsTheServersAppsWithIcons() throws InterruptedException {
		ListView list = openMoreApps();
		// The query must hold exactly action ALTPMOREAPP and a non-empty userId; if it fails, the
		// message shows the query that was actually sent.
		assertTrue(server.lastQuery(), server.lastQuery().matches("action=ALTPMOREAPP&userId=[^&]+"));
		String[][] apps = { { "Photo Frames", "frames.png" }, { "Sticker Studio", "stickers.png" }, { "Color Splash", "splash.png" } };
		// Three rows are expected, in the server's order, each paired above with its name and icon
		// file.
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(apps[i][0], ((TextView) row.findViewById(R.id.itemlist_gamekhac_tv_name)).getText().toString());
			ImageView image = row.findViewById(R.id.itemlist_gamekhac_image);
			// The icon comes in the background (waits up to 10 s).
			for (int tries = 0; tries < 100 && image.getDrawable() == null; tries++) {
				Thread.sleep(100);
				TestSupport.idle();
			}
			Bitmap icon = ((BitmapDrawable) image.getDrawable()).getBitmap();
			Bitmap expected = BitmapFactory.decodeFile("stubs/moreapps/icons/" + apps[i][1]);
			// The pixel at (24, 24) of the shown icon must equal the same pixel of the stub file,
			// so each row got its own icon.
			assertEquals(apps[i][1], expected.getPixel(24, 24), icon.getPixel(24, 24));
		}
	}

	@Test
	public void aRowShowsAtOnceWhileItsIconServerIsSilent() throws Exception {
		// Takes the connection and never answers; closing it after 3 s resets the connection.
		try (final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The timer thread is a daemon, so it does not keep the JVM alive; closing the socket
			// after 3 s ends the waiting request.
			new Timer(true).schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						silent.close();
					} catch (Exception e) {
					}
				}
			}, 3000);
			String url = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/icon.png";
			long start = System.currentTimeMillis();
			// getView is called directly on a one-item adapter and must return within 1 s even
			// though the icon takes at least 3 s, so loading the icon must not hold up building
			// the row.
			View row = new NetworkItemAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(new NetworkItem(url, "Silent", ""))).getView(0, null, null);
			assertTrue(System.currentTimeMillis() - start < 1000);
			assertEquals("Silent", ((TextView) row.findViewById(R.id.itemlist_gamekhac_tv_name)).getText().toString());
		}
	}

	@Test
	public void moreAppsWithServerDownOpensEmpty() {
		// With the server stopped before the screen opens, the list request fails, yet the screen
		// must still open with zero items.
		server.stop();
		assertEquals(0, openMoreApps().getAdapter().getCount());
	}
}

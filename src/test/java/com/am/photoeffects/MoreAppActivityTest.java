package com.am.photoeffects;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.server.ServerUrlBuilder;
import com.hsmobile.photoeffects.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import moreapps.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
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
		ListView list = TestSupport.next(begin, MoreAppActivity.class).findViewById(R.id.moreapp_list);
		TestSupport.idle();
		return list;
	}

	@Test
	public void moreAppsListsTheServersAppsWithIcons() {
		ListView list = openMoreApps();
		assertTrue(server.lastQuery(), server.lastQuery().matches("action=ALTPMOREAPP&userId=[^&]+"));
		String[][] apps = { { "Photo Frames", "frames.png" }, { "Sticker Studio", "stickers.png" }, { "Color Splash", "splash.png" } };
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(apps[i][0], ((TextView) row.findViewById(R.id.itemlist_gamekhac_tv_name)).getText().toString());
			Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.itemlist_gamekhac_image)).getDrawable()).getBitmap();
			Bitmap expected = BitmapFactory.decodeFile("stubs/moreapps/icons/" + apps[i][1]);
			assertEquals(apps[i][1], expected.getPixel(24, 24), icon.getPixel(24, 24));
		}
	}

	@Test
	public void moreAppsWithServerDownOpensEmpty() {
		server.stop();
		assertEquals(0, openMoreApps().getAdapter().getCount());
	}
}

/*
 * main runs this class's only test through JUnitCore, prints the trace of every failure and exits
 * with 0 on success or 1 otherwise. The server is stopped in the finally block, so it also stops
 * when building, drawing or writing throws.
 */
package com.am.photoeffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.am.server.ServerUrlBuilder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import moreapps.MoreAppsServer;

/**
 * The start command: runs the more-apps server on loopback, starts the launcher activity under
 * Robolectric and saves its window as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		MoreAppsServer server = new MoreAppsServer(new File("stubs/moreapps"), 0);
		ServerUrlBuilder.BASE_URL = server.start();
		try {
			View window = Robolectric.buildActivity(BeginActivity.class).setup().get().getWindow().getDecorView();
			// The bitmap has the decor view's size; the class's NATIVE graphics mode is what makes
			// draw render real pixels into it.
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}

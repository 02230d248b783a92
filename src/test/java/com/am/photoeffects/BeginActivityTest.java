/*
 * Robolectric tests of BeginActivity, the launch screen. launch grants the given permissions on
 * the application's shadow, checks that the app's launch intent names BeginActivity, and builds
 * the activity through setup. The tests cover the start screen's labels and image loader, the
 * request for camera and both storage permissions when any is missing, Start opening
 * ChooseTypeActivity only once all three are granted, About, and the exit dialog that Back raises.
 */
package com.am.photoeffects;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.am.PhotoMultiSelect.UILApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BeginActivityTest {

	/** Starts the app as the launcher does, with the given permissions granted first. */
	private BeginActivity launch(String... granted) {
		// Grants are made before the activity is built, so the check it makes while starting up
		// already sees them; the second launch in the first test relies on this.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.hsmobile.photoeffects");
		// Fails if the launcher entry points elsewhere, so each test starts from the app's real
		// entry point.
		assertEquals(BeginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BeginActivity.class, intent).setup().get();
	}

	private static void assertAsksAll(PermissionsRequest request) {
		assertNotNull("no permission request", request);
		// assertArrayEquals compares element by element, so the request must list camera, read and
		// write storage in this order, and all three even when some are already granted.
		assertArrayEquals(new String[] { CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
	}

	@Test
	public void launchShowsStartScreenAndAsksForMissingPermissions() {
		BeginActivity begin = launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof UILApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		for (String label : new String[] { "Start", "About", "More apps" }) {
			assertNotNull(label, TestSupport.viewWithText(begin.getWindow().getDecorView(), label));
		}
		assertAsksAll(shadowOf(begin).getLastRequestedPermission());
		// Once all three are granted, a fresh launch makes no request at all.
		assertNull(shadowOf(launch(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)).getLastRequestedPermission());
	}

	@Test
	public void startOpensChooserOnlyWithAllPermissions() {
		BeginActivity begin = launch(CAMERA, READ_EXTERNAL_STORAGE);
		PermissionsRequest first = shadowOf(begin).getLastRequestedPermission();
		// The user dismisses the system's permission screen.
		shadowOf(begin).receiveResult(shadowOf(begin).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		TestSupport.tap(begin, "Start");
		// With write storage still missing, Start asks again: the only activity it starts is a new
		// permission request.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(begin).getNextStartedActivity().getAction());
		assertNull(shadowOf(begin).getNextStartedActivity());
		// assertNotSame shows this is a new request, not the one made at launch.
		assertNotSame(first, shadowOf(begin).getLastRequestedPermission());
		assertAsksAll(shadowOf(begin).getLastRequestedPermission());

		// The last permission is granted on the application without answering the request; the
		// next Start must see it and open the chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		TestSupport.tap(begin, "Start");
		assertNotNull(TestSupport.next(begin, ChooseTypeActivity.class));
	}

	@Test
	public void aboutOpensAboutScreen() {
		BeginActivity begin = launch();
		TestSupport.tap(begin, "About");
		assertNotNull(TestSupport.next(begin, AboutActivity.class));
	}

	@Test
	public void backAsksToExitOkFinishesCancelStays() {
		BeginActivity begin = launch();
		begin.onBackPressed();
		TestSupport.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Negative closes the dialog and leaves the activity running; positive, below, finishes
		// it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(dialog.isShowing());
		assertFalse(begin.isFinishing());

		begin.onBackPressed();
		TestSupport.idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(begin.isFinishing());
	}
}

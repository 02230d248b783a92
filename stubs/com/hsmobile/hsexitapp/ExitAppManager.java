// Stand-in for the exit-dialog library's ExitAppManager: a plain "exit?" AlertDialog with no ads or promotions.
package com.hsmobile.hsexitapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitAppManager {
	private final Activity activity;
	private ExitListener exitListener;
	private AlertDialog dialog;

	/** The boolean flag is accepted and ignored. */
	public ExitAppManager(Activity activity, boolean b) {
		this.activity = activity;
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	/**
	 * Asks whether to exit. "Ok" tells the listener, then finishes the activity;
	 * "Cancel" only closes the dialog.
	 */
	public void showExitDialog() {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialog.Builder(activity)
				.setTitle("Exit")
				.setMessage("Do you want to exit?")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						if (exitListener != null) {
							exitListener.onExit();
						}
						activity.finish();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				})
				.create();
		dialog.show();
	}

	/** Does nothing: the stand-in starts no activities of its own. */
	public void onActivityResult(int requestCode, int resultCode) {
	}

	/** Dismisses the dialog if it is showing. */
	public void release(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

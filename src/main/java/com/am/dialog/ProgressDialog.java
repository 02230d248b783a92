/*
 * An untitled dialog that shows a progress bar and the message passed to the constructor; dismiss
 * only delegates to Dialog.
 */
package com.am.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hsmobile.photoeffects.R;

public class ProgressDialog extends Dialog implements View.OnClickListener {

	ProgressBar progressBar;
	TextView messageView;

	public ProgressDialog(Context context, String message) {
		super(context);
		// requestWindowFeature has to come before setContentView, or the platform throws; the
		// views can be found only after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);

		progressBar = (ProgressBar) findViewById(R.id.dialog_progress_progressBar1);
		messageView = (TextView) findViewById(R.id.dialog_progress_tv);
		messageView.setText(message);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}

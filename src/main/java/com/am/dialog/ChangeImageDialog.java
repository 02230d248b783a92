/*
 * An untitled dialog with two buttons, take photo and choose photo. A click calls the matching
 * ChangeImageListener callback and then closes the dialog.
 */
package com.am.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.hsmobile.photoeffects.R;

public class ChangeImageDialog extends Dialog implements View.OnClickListener {

	public ChangeImageDialog(Context context, ChangeImageListener l) {
		super(context);
		// The title feature must be requested before setContentView, and the buttons can be found
		// only after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_change_image);
		this.listener = l;

		takePhotoButton = (Button) findViewById(R.id.dialog_chon_avata_tv_chupanh);
		choosePhotoButton = (Button) findViewById(R.id.dialog_chon_avata_tv_chonanh);

		takePhotoButton.setOnClickListener(this);
		choosePhotoButton.setOnClickListener(this);

	}

	public void dismissDialog() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference, and the listener runs before the dismissal; a null
		// listener would throw here.
		if (v == takePhotoButton) {
			listener.onTakePhoto();
			dismissDialog();
		} else if (v == choosePhotoButton) {
			listener.onChoosePhoto();
			dismissDialog();
		}
	}

	ChangeImageListener listener;
	Button takePhotoButton;
	Button choosePhotoButton;

	public abstract static class ChangeImageListener {
		public abstract void onTakePhoto();

		public abstract void onChoosePhoto();
	}
}

/*
 * Wraps a platform Dialog with its title bar removed; setView returns this, so it can be chained
 * with show.
 */
package com.dalmevio.keypad.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog without a title that shows the view it is given.
 */
public class MaterialDialog {
	private final Dialog mDialog;

	public MaterialDialog(Context context) {
		mDialog = new Dialog(context);
		// A window feature must be requested before content is set, which is why this sits in the
		// constructor ahead of any setView.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public MaterialDialog setView(View view) {
		mDialog.setContentView(view);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}

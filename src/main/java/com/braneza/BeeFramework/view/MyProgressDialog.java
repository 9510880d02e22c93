package com.braneza.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * mDialog is the dialog shown while a request runs.
 */
public class MyProgressDialog {

	public ProgressDialog mDialog;

	public MyProgressDialog(Context context, String message) {
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(message);
		mDialog.setCancelable(false);
	}
}

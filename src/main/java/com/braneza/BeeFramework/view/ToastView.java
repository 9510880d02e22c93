/*
 * Wraps one short-duration Toast built once in the constructor, so any setGravity call must come
 * before show to move it.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with the given text.
 */
public class ToastView {

	private Toast toast;

	public ToastView(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}
}

// Stand-in (small working replacement) of the AndBase UI kit's class AbToastUtil, written from the app's calls.
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {
	private AbToastUtil() {
	}

	/** Shows the text in a short Toast. */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

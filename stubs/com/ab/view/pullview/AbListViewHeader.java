// Stand-in (small working replacement) of the AndBase UI kit's class AbListViewHeader, written from the app's calls:
// a small view holding a ProgressBar.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AbListViewHeader extends LinearLayout {
	private final ProgressBar progressBar;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}

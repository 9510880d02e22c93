// Stand-in (small working replacement) of the AndBase UI kit's class AbListViewFooter, written from the app's calls:
// the same small view with a ProgressBar as the header.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewHeader {

	public AbListViewFooter(Context context) {
		super(context);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setHeaderProgressBarDrawable(drawable);
	}
}

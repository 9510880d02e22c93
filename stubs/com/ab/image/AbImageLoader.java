// Stand-in (small working replacement) of the AndBase UI kit's class AbImageLoader, written from the app's calls.
// It only keeps its settings: the app loads no images through it.
package com.ab.image;

import android.content.Context;
import android.view.View;

public class AbImageLoader {
	private final Context context;
	private int maxWidth;
	private int maxHeight;
	private int loadingImage;
	private int errorImage;
	private int emptyImage;
	private View loadingView;

	private AbImageLoader(Context context) {
		this.context = context;
	}

	public static AbImageLoader newInstance(Context context) {
		return new AbImageLoader(context);
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		this.errorImage = resId;
	}

	public void setEmptyImage(int resId) {
		this.emptyImage = resId;
	}

	public void setLoadingView(View view) {
		this.loadingView = view;
	}
}

/*
 * Shows one drawable resource stretched to fill the fragment. newInstance stores the resource id
 * in the arguments, and onCreateView reads it back to build a plain ImageView. A text value is
 * also written to the saved instance state under KEY_CONTENT and read back on recreation.
 */
package com.rx.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageViewFragment extends Fragment {

	private int imageid = 0;

	private String mContent = "???";

	/**
	 * Create instances through this method. A fragment made with the bare constructor has no
	 * arguments, so getArguments() in onCreateView would return null and throw.
	 */
	public static ImageViewFragment newInstance(int imageid) {
		ImageViewFragment fragment = new ImageViewFragment();
		Bundle b = new Bundle();
		b.putInt("imageid", imageid);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved value is restored only when the key is present; otherwise the "???" default
		// stays.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		imageid = getArguments().getInt("imageid");
		ImageView img = new ImageView(getActivity());
		img.setImageDrawable(getResources().getDrawable(imageid));
		// FIT_XY stretches the image to both view dimensions and ignores its aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return img;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	private static final String KEY_CONTENT = "TestFragment:Content";
}

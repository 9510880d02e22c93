/*
 * Supplies the landing pager with three pages, each built from one drawable in IMAGES. The pager
 * position picks the array entry, and getCount ties the page count to the array length.
 */
package com.rx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rx.R;

/**
 * The landing pager's pages, one image each.
 */
public class ImageViewFragmentAdapter extends FragmentPagerAdapter {

	private static final int[] IMAGES = { R.drawable.landing_1,
			R.drawable.landing_2, R.drawable.landing_3 };

	public ImageViewFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions 0 to getCount()-1, so this index stays within IMAGES.
		// Adding an image to the array adds a page.
		return ImageViewFragment.newInstance(IMAGES[position]);
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}
}

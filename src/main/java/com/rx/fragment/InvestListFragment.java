package com.rx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rx.R;

/**
 * The user's investments in three pages: all, in progress and finished. Each page is an
 * ItemFragment given its title under "arg".
 */
public class InvestListFragment extends Fragment {

	public static final String key = "InvestListFragment";

	/** ItemFragment compares its "arg" with these strings. */
	public static String[] TITLE = { "全部", "进行中", "已完成" };

	ViewPager mPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invest_list, null);
		mPager = (ViewPager) view.findViewById(R.id.investPager);
		// support-v4 r7 has no child fragment manager, so the pages go to the activity's.
		mPager.setAdapter(new InvestPagerAdapter(getFragmentManager()));
		return view;
	}

	class InvestPagerAdapter extends FragmentPagerAdapter {

		public InvestPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ItemFragment item = new ItemFragment();
			Bundle b = new Bundle();
			b.putString("arg", TITLE[position]);
			item.setArguments(b);
			return item;
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}
	}
}

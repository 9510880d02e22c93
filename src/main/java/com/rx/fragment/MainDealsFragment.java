/*
 * Both buttons share one click handler that tells the hosting DealsActivity to switch to the deal
 * list. The only difference is the extra arguments bundle, so the list fragment decides what to
 * load from those arguments.
 */
package com.rx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rx.R;
import com.rx.activity.DealsActivity;

/**
 * DealsActivity's home: opens the list of all deals or of the experience deals.
 */
public class MainDealsFragment extends Fragment implements View.OnClickListener {

	public static final String key = "MainDealsFragment";

	Button btnAllDeals;
	Button btnExperienceDeals;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_deals, null);
		btnAllDeals = (Button) view.findViewById(R.id.btnAllDeals);
		btnAllDeals.setOnClickListener(this);
		btnExperienceDeals = (Button) view.findViewById(R.id.btnExperienceDeals);
		btnExperienceDeals.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// This cast assumes the host is DealsActivity, and any other host throws here.
		DealsActivity act = (DealsActivity) getActivity();
		if (v.getId() == R.id.btnAllDeals) {
			// A null bundle means no isexperience value, so the list is not limited to experience
			// deals.
			act.SelectFragment("DealListFragment", null);
		} else if (v.getId() == R.id.btnExperienceDeals) {
			// DealListFragment asks for experience deals when isexperience is 2.
			Bundle b = new Bundle();
			b.putInt("isexperience", 2);
			act.SelectFragment("DealListFragment", b);
		}
	}
}

/*
 * Shows a confirmation screen whose only button opens the deals screen and closes the host
 * activity. It creates no model, and its response callback does nothing.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.DealsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckFragment extends Fragment implements
		android.view.View.OnClickListener, BusinessResponse {
	private EcmobileApp application;
	private Activity mActivity = null;
	/**
	 * Kept equal to the class name, like the keys of the other fragments in this package.
	 */
	public final static String key = "PhoneCheckFragment";

	Button but;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (EcmobileApp) mActivity.getApplication();
		View view = inflater.inflate(R.layout.fragment_bind_phone, null);
		but = (Button) view.findViewById(R.id.btnOK);
		but.setOnClickListener(this);
		return view;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	@Override
	public void onClick(View arg0) {
		// Finishing after starting DealsActivity means that back from the deals screen does not
		// return to this screen.
		Intent main = new Intent(mActivity, DealsActivity.class);
		startActivity(main);
		mActivity.finish();
	}
}

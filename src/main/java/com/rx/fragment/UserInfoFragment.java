/*
 * Shows the about screen with the app version, a logout row and a call row. Logging out clears the
 * shared EcmobileApp.user and opens AuthorizationActivity on its login fragment. The call row
 * dials a fixed number directly.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.update.Config;

public class UserInfoFragment extends Fragment implements View.OnClickListener{

	public static final String key = "UserInfoFragment";
	
	private Activity mActivity = null;
	LinearLayout loginexit;
	RelativeLayout callLayout;
	
	TextView lblVersion;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_about, null);
		
		loginexit = (LinearLayout)view.findViewById(R.id.layout_exitlogin);
		loginexit.setOnClickListener(this);
		
		callLayout = (RelativeLayout)view.findViewById(R.id.callLayout);
		callLayout.setOnClickListener(this);
		
		lblVersion = (TextView)view.findViewById(R.id.lblVersion);
		// The version text joins the version name and code with a dot, so name "1.2" and code 5
		// give "Android 1.2.5".
		lblVersion.setText("Android " + Config.getVerName(mActivity) + "." + Integer.toString(Config.getVerCode(mActivity)));
			
		
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.layout_exitlogin){
        	// UserAccountFragment reads this same static field, so once it is null its rows lead
        	// to the login screen.
        	EcmobileApp.user = null;
        	Intent login = new Intent(mActivity, AuthorizationActivity.class);
        	Bundle bundle = new Bundle();
		 	bundle.putString("key", "LoginFragment");
		 	login.putExtras(bundle);
		 	startActivity(login);
        }
		
		if (v.getId() == R.id.callLayout){
			// ACTION_CALL places the call without a dial screen and needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			mActivity.startActivity(intent);
		}
	}

}

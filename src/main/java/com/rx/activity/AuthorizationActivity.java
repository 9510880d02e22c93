/*
 * Hosts the login, registration, phone-check and ID-check screens in one content frame. The first
 * screen comes from the "key" intent extra, and later screens are swapped in through
 * SelectFragment. CurrentView holds the shown screen's name, and the title-bar back icon reads it
 * to decide whether to close the activity or return to registration.
 */
package com.rx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rx.R;
import com.rx.fragment.IDCheckFragment;
import com.rx.fragment.LoginFragment;
import com.rx.fragment.PhoneCheckFragment;
import com.rx.fragment.RegeditFragment;

public class AuthorizationActivity extends FragmentActivity implements
		View.OnClickListener {
	ImageView back;
	TextView title;
	String CurrentView = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_aut);

		// The intent must carry a "key" extra, because SelectFragment calls equals on it.
		String key = this.getIntent().getStringExtra("key");
		title = (TextView) this.findViewById(R.id.title_text);
		// The title view is found before SelectFragment runs, because that method sets its text.
		SelectFragment(key, null);
		back = (ImageView) this.findViewById(R.id.title_back);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		// Login or registration closes the activity, "PhoneCheckFragment" returns to registration,
		// and any other value does nothing.
		if (CurrentView == "LoginFragment" || CurrentView == "RegeditFragment") {
			finish();
		}
		if (CurrentView == "PhoneCheckFragment") {
			SelectFragment("RegeditFragment", null);
		}

	}

	/**
	 * Each call builds a new fragment. Keys matching none of the four names change nothing. When
	 * data is non-null it becomes the fragment's arguments.
	 */
	public void SelectFragment(String key, Bundle data) {
		if (key.equals("LoginFragment")) {
			CurrentView = "LoginFragment";
			title.setText("登录");
			LoginFragment login = new LoginFragment();
			if (data != null)
				login.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, login).commit();
		}
		if (key.equals("RegeditFragment")) {
			CurrentView = "RegeditFragment";
			title.setText("注册");
			RegeditFragment regedit = new RegeditFragment();
			if (data != null)
				regedit.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, regedit).commit();
		}
		if (key.equals("PhoneCheckFragment")) {
			CurrentView = "PhoneCheckFragment";
			title.setText("手机认证");
			PhoneCheckFragment phone = new PhoneCheckFragment();
			if (data != null)
				phone.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, phone).commit();
		}
		if (key.equals("IDCheckFragment")) {
			CurrentView = "PhoneCheckFragment";
			title.setText("身份证认证");
			IDCheckFragment idno = new IDCheckFragment();
			if (data != null)
				idno.setArguments(data);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, idno).commit();
		}
	}

}

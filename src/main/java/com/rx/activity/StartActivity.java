/*
 * Shows the landing screen: a swipeable pager of image pages with a circle indicator under it, and
 * three buttons. The deals button opens DealsActivity and closes this screen. The login and
 * register buttons both open AuthorizationActivity, and they differ only in the "key" extra, which
 * names the fragment to show there. onCreate also stores the instance in the static self field.
 */
package com.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.rx.R;
import com.rx.adapter.ImageViewFragmentAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class StartActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "StartActivity";
	public static StartActivity self;
	PageIndicator mIndicator;
	ViewPager mPager;
	ImageViewFragmentAdapter mAdapter;
	Button but;
	Button loginbut;
	Button regeditbut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_landing);
		mAdapter = new ImageViewFragmentAdapter(getSupportFragmentManager());
		// Reassigned on every onCreate, so self always points at the most recently created landing
		// screen.
		StartActivity.self = this;
		mPager = (ViewPager) findViewById(R.id.landing_viewPager);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Binding comes after setAdapter because the indicator reads its page count from the
		// pager's adapter, and it rejects a pager that has none.
		mIndicator.setViewPager(mPager);
		// The listener goes on the indicator rather than the pager because the indicator takes
		// over the pager's page-change callback and forwards it. All three callbacks here are
		// empty.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		but = (Button) findViewById(R.id.activity_landing_get_info);
		but.setOnClickListener(this);
		loginbut = (Button) findViewById(R.id.activity_landing_login);
		loginbut.setOnClickListener(this);
		regeditbut = (Button) findViewById(R.id.activity_landing_regist);
		regeditbut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_landing_get_info:
			Intent main = new Intent(this, DealsActivity.class);
			startActivity(main);
			// Finishing removes the landing screen from the back stack, so Back from DealsActivity
			// does not return here.
			finish();
			break;
		case R.id.activity_landing_login:
			Intent login = new Intent(this, AuthorizationActivity.class);
			Bundle bundle = new Bundle();
			// AuthorizationActivity reads "key" to choose its fragment; the register branch sends
			// "RegeditFragment" instead.
			bundle.putString("key", "LoginFragment");
			login.putExtras(bundle);
			startActivity(login);
			// There is no finish here, so Back from the login screen returns to this landing page.
			break;
		case R.id.activity_landing_regist:
			Intent regedit = new Intent(this, AuthorizationActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("key", "RegeditFragment");
			regedit.putExtras(bundle1);
			startActivity(regedit);
			break;

		}

	}
}

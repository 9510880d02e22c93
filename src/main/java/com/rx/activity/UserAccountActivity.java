/*
 * Hosts the account screens (recharge, recharge web view, withdrawal, withdrawal bank card
 * settings, user info and statistics web view) in one content frame under a shared title bar.
 * onCreate passes the intent's "key" extra to SelectFragment. SelectFragment swaps in the matching
 * fragment, sets the title and records the key in CurrentView. The back button reads CurrentView
 * to decide whether to finish or step back to a parent screen. Every fragment except the bank card
 * settings one is created once, kept in a field and reused. The public getters build the same
 * fields on demand.
 */
package com.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rx.R;
import com.rx.fragment.CarryFragment;
import com.rx.fragment.CarrySettingFragment;
import com.rx.fragment.RechargeFragment;
import com.rx.fragment.RechargeWebViewFragment;
import com.rx.fragment.UserInfoFragment;
import com.rx.fragment.WebViewFragment;

public class UserAccountActivity extends FragmentActivity implements View.OnClickListener {
	
	public static UserAccountActivity self = null;

	TextView title;
	ImageView back;
	
	// 当前显示的fragment
	String CurrentView = "";

	// 定义fragment
	WebViewFragment webview;
	RechargeFragment recharge;
	CarryFragment carry;
	RechargeWebViewFragment rechargewebview;
	public Double rechargemoney;
	CarrySettingFragment carrysetting;
	UserInfoFragment userinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_amount);
		
		
		// 获取intent参数
		Intent intent = this.getIntent();
		// The extra must be present: SelectFragment calls equals on the key, so a null key throws.
		String key = intent.getStringExtra("key");
		
		UserAccountActivity.self=this;
		// 获取组件对象
		title=(TextView)findViewById(R.id.title_text);
		back=(ImageView)findViewById(R.id.title_back);
		back.setOnClickListener(this);
		
		// 显示 key 对应的fragment
		SelectFragment(key, null);
	}

	// 返回当地Activity
	@Override
	public void onClick(View arg0) {
		
		// These screens are entry points into the activity, so Back closes it.
		if (CurrentView == "LoginFragment" || CurrentView == "RegeditFragment"
				||CurrentView == "UserInfoFragment" ||"RechargeFragment"==CurrentView
				||"CarryFragment"==CurrentView ||"WebViewFragment"==CurrentView) {
			finish();
		}
		// These sub-screens step back to their parent screen instead of finishing. For example,
		// the recharge web view returns to recharge, and the bank card settings return to
		// withdrawal.
		if (CurrentView == "RechargeWebViewFragment") {
			SelectFragment("RechargeFragment", null);
		}
		if (CurrentView == "CarrySettingFragment") {
			SelectFragment("CarryFragment", null);
		}
		if (CurrentView == "PhoneCheckFragment") {
			SelectFragment("RegeditFragment", null);
		}		
	}

	/**
	 * Picks the branch by string equality; an unmatched key changes nothing on screen. For cached
	 * fragments, data is applied only when the fragment is first built. So
	 * SelectFragment("RechargeFragment", b1) followed later by SelectFragment("RechargeFragment",
	 * b2) shows the same fragment, which still holds b1.
	 */
	public void SelectFragment(String key, Bundle data) {

		//显示充值
		if (key.equals("RechargeFragment")) {
			CurrentView = "RechargeFragment";
			title.setText("充值");
			
			if (recharge == null) {
				recharge = new RechargeFragment();
				// Arguments are set only at creation, which matches the caching rule described for
				// SelectFragment.
				recharge.setArguments(data);
			}

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, recharge).commit();
		} else

		//显示充值
		if (key.equals("RechargeWebViewFragment")) {
			CurrentView = "RechargeWebViewFragment";
			title.setText("充值");
			
			if (rechargewebview == null) {
				rechargewebview = new RechargeWebViewFragment();
				rechargewebview.setArguments(data);
			}

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, rechargewebview).commit();
		} else

		//显示提现
		if (key.equals("CarryFragment")) {
			CurrentView = "CarryFragment";
			title.setText("提现");

			if (carry == null) {
				carry = new CarryFragment();
				carry.setArguments(data);
			}

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, carry).commit();
		} else

		//显示提现银行卡资料
		if (key.equals("CarrySettingFragment")) {
			CurrentView = "CarrySettingFragment";
			title.setText("提现银行卡资料");

			// This fragment is rebuilt on every call, so each call's data reaches it.
			carrysetting = new CarrySettingFragment();
			carrysetting.setArguments(data);
			
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, carrysetting).commit();
		} else
			
		//显示用户信息
		if (key.equals("UserInfoFragment")) {
			CurrentView = "UserInfoFragment";
			title.setText("用戶");

			if (userinfo == null) {
				// The user info screen receives no arguments from data.
				userinfo = new UserInfoFragment();
			}
			
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, userinfo).commit();
		} else 

		// 显示 统计
		if (key.equals("WebViewFragment")) {
			CurrentView = "WebViewFragment";
			title.setText("统计");

			if (webview == null) {
				webview = new WebViewFragment();
			}
			// Unlike the other branches, the statistics view takes data on every call in which it
			// is non-null, not just the first.
			if (data != null) {
				webview.setArguments(data);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, webview).commit();
		}
	}
	
	/**
	 * The getters create fragments without arguments. A fragment first made here and later shown
	 * through SelectFragment keeps no arguments, because the null check skips setArguments.
	 */
	public RechargeFragment getRechargeFragment()
	{
		if (recharge == null) {
			recharge = new RechargeFragment();
		}
		return recharge;
	}
	
	public RechargeWebViewFragment getRechargeWebViewFragment()
	{
		if (rechargewebview == null) {
			rechargewebview = new RechargeWebViewFragment();
		}
		return rechargewebview;
	}
	
	public CarryFragment getCarryFragment()
	{
		if (carry == null) {
			carry = new CarryFragment();
		}
		return carry;
	}
	
	public CarrySettingFragment getCarrySettingFragment()
	{
		if (carrysetting == null) {
			carrysetting = new CarrySettingFragment();
		}
		return carrysetting;
	}

}

/*
 * Shows the account screen and sends each row tap to the screen that handles it. With a logged-in
 * user, onCreateView reloads the shared EcmobileApp.user and shows its names, mobile2 and balance.
 * Otherwise it only makes the login panel visible. onClick either starts AuthorizationActivity,
 * UserAccountActivity or UserStatusActivity with a "key" extra naming the fragment to show, or
 * asks the host DealsActivity to show a WebViewFragment. That fragment gets a URL built from
 * Constant.BaseURL and the user id, plus a title. The user check at the top of onClick means that,
 * with no user, the branches that read user.id are not reached.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.Constant;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.activity.DealsActivity;
import com.rx.activity.UserAccountActivity;
import com.rx.activity.UserStatusActivity;

public class UserAccountFragment extends BaseFragment implements View.OnClickListener {

	public static final String key = "UserAccountFragment";
	
	private Activity mActivity = null;
	
	RelativeLayout layout_header;
	
	LinearLayout loginlayout;
	TextView txtTitle;
	TextView txtSubName;
	TextView recommendcode;
	
	Intent intent;
	TextView txtRecharge;
	TextView txtGetMoney;
	
	TextView loginbut;
	TextView regeditbut;
	
	RelativeLayout canUseMoneyLayout;
	RelativeLayout inverstLayout;
	RelativeLayout inverstCountLayout;
	RelativeLayout repaymentLayout;
	RelativeLayout repaymentCountLayout;
	RelativeLayout tradeDetailLayout;
	
	Intent status;
	Intent moneyintent;
	
	TextView txtmoney;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached activity serves as the Context for the reused Intents and is cast to
		// DealsActivity by the WebView branches.
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_my_account, null);
		
		layout_header = (RelativeLayout)view.findViewById(R.id.layout_header);
		layout_header.setOnClickListener(this);
		
		loginlayout = (LinearLayout)view.findViewById(R.id.popLayout);
		txtTitle = (TextView)view.findViewById(R.id.txtTitle);
		txtSubName = (TextView)view.findViewById(R.id.txtSubName);
		recommendcode = (TextView)view.findViewById(R.id.txtThirdName);
		txtmoney = (TextView)view.findViewById(R.id.txtmoney);
		
		loginbut = (TextView)view.findViewById(R.id.usertxtLogin);
		loginbut.setOnClickListener(this);
		regeditbut = (TextView)view.findViewById(R.id.usertxtRegedit);
		regeditbut.setOnClickListener(this);
		
		// With no user, the text views keep whatever the layout gives them. With a user, reload()
		// runs before the fields are read, and the screen shows the values the fields hold when it
		// returns.
		if (EcmobileApp.user == null){
			loginlayout.setVisibility(View.VISIBLE);
		}else{
			EcmobileApp.user.reload();
			txtTitle.setText(EcmobileApp.user.real_name);
			txtSubName.setText(EcmobileApp.user.user_name);
			recommendcode.setText(EcmobileApp.user.mobile2);
			// Double.toString formats the balance, so 1500 shows as "1500.0" and 12000000 as
			// "1.2E7".
			txtmoney.setText(Double.toString(EcmobileApp.user.money));
		}
		txtRecharge = (TextView)view.findViewById(R.id.txtRecharge);
		txtRecharge.setOnClickListener(this);
		txtGetMoney = (TextView)view.findViewById(R.id.txtGetMoney);
		txtGetMoney.setOnClickListener(this);
		
		canUseMoneyLayout = (RelativeLayout)view.findViewById(R.id.CanUseMoneyLayout);
		canUseMoneyLayout.setOnClickListener(this);
		inverstLayout = (RelativeLayout)view.findViewById(R.id.inverstLayout);
		inverstLayout.setOnClickListener(this);
		inverstCountLayout = (RelativeLayout)view.findViewById(R.id.inverstCountLayout);
		inverstCountLayout.setOnClickListener(this);
		repaymentLayout = (RelativeLayout)view.findViewById(R.id.repaymentLayout);
		repaymentLayout.setOnClickListener(this);
		repaymentCountLayout = (RelativeLayout)view.findViewById(R.id.repaymentCountLayout);
		repaymentCountLayout.setOnClickListener(this);
		tradeDetailLayout= (RelativeLayout)view.findViewById(R.id.tradeDetailLayout);
		tradeDetailLayout.setOnClickListener(this);
		
		return view;
	}

	/**
	 * One Intent field is reused per target activity: intent for login and register, moneyintent
	 * for recharge, carry and user info, status for the status screens. putExtras merges into the
	 * existing extras, so each click overwrites "key" and the last value set wins. With no logged-in
	 * user, every row but the header leads to the login screen.
	 */
	@Override
	public void onClick(View v) {
		// The register button and the header keep their own branches. Any other view is replaced
		// by the login button, so none of the later id checks match and user.id is never read
		// while user is null.
		if (EcmobileApp.user == null && v != regeditbut && v != layout_header)
			v = loginbut;
		// The first five checks form an else-if chain and the rest are separate ifs. The ids
		// differ, so at most one branch runs per click.
		if (v.getId() == R.id.usertxtLogin) {
			if (intent == null)
				intent = new Intent(mActivity, AuthorizationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "LoginFragment");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.usertxtRegedit) {
			if (intent == null)
				intent = new Intent(mActivity, AuthorizationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "RegeditFragment");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(v.getId() == R.id.txtRecharge){
			if (moneyintent == null)
				moneyintent = new Intent(mActivity, UserAccountActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "RechargeFragment");
			moneyintent.putExtras(bundle);
			startActivity(moneyintent);
		} else if (v.getId() == R.id.txtGetMoney){
			if (moneyintent == null)
				moneyintent = new Intent(mActivity, UserAccountActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "CarryFragment");
			moneyintent.putExtras(bundle);
			startActivity(moneyintent);
		} else if (v.getId() == R.id.CanUseMoneyLayout){
			if (status == null)
				status = new Intent(mActivity, UserStatusActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "CanMoneyFragment");
			status.putExtras(bundle);
			startActivity(status);
		} 
		
		if (v.getId() == R.id.inverstLayout){
			// The WebView branches need the host to be DealsActivity; a user is logged in here. For
			// example, with user id 42 the URL is BaseURL +
			// "/appuc_invest-invite/userid-42".
			DealsActivity act = (DealsActivity)mActivity;
			String html = Constant.BaseURL+"/appuc_invest-invite/"+"userid-"+EcmobileApp.user.id;
			Bundle b =new Bundle();
			b.putString("html", html);
			b.putString("title", "我的投资");
			act.SelectFragment("WebViewFragment", b);
		} 
		
		// This reuses the same status Intent as the available-money row, so only its "key" extra
		// differs.
		if (v.getId() == R.id.inverstCountLayout){
			if (status == null)
				status = new Intent(mActivity, UserStatusActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "InvestCountFragment");
			status.putExtras(bundle);
			startActivity(status);
		} 
		// With user id 42, the URL ends in "/appuc_deal-refund/userid-42-p-0-status-0".
		if (v.getId() == R.id.repaymentLayout){
			DealsActivity act = (DealsActivity)mActivity;
			String html = Constant.BaseURL+"/appuc_deal-refund/"+"userid-"+EcmobileApp.user.id+"-p-0-status-0";
			Bundle b =new Bundle();
			b.putString("html", html);
			b.putString("title", "我的贷款");
			act.SelectFragment("WebViewFragment", b);
		} 
		if (v.getId() == R.id.repaymentCountLayout){
			if (status == null)
				status = new Intent(mActivity, UserStatusActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "RepaymentCountFragment");
			status.putExtras(bundle);
			startActivity(status);
		} 
			
		
		// With user id 42, the URL ends in "/appuc_money/userid-42".
		if (v.getId() == R.id.tradeDetailLayout){
			DealsActivity act = (DealsActivity)mActivity;
			String html = Constant.BaseURL+"/appuc_money/"+"userid-"+EcmobileApp.user.id;
			Bundle b =new Bundle();
			b.putString("html", html);
			b.putString("title", "交易明细");
			act.SelectFragment("WebViewFragment", b);
			
		} 
		
		// The header is exempt from the login redirect, so the user info screen opens even with no
		// logged-in user.
		if (v.getId() == R.id.layout_header){
			
			if (moneyintent == null)
				moneyintent = new Intent(mActivity, UserAccountActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", UserInfoFragment.key);
			moneyintent.putExtras(bundle);
			startActivity(moneyintent);
			
		}
	}

}

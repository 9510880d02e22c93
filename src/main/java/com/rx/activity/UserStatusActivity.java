/*
 * Hosts the account status screens (funds, investments, investment statistics, loans, loan
 * statistics and trade details) in one content frame under a shared title bar. onCreate passes the
 * intent's "key" extra to SelectFragment. SelectFragment swaps in the matching cached fragment,
 * sets the title and records the key in CurrentView. The back button always finishes the activity.
 * Unlike the account activity, every branch replaces the fragment's arguments with data on each
 * call, null included.
 */
package com.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rx.R;
import com.rx.fragment.CanMoneyFragment;
import com.rx.fragment.InvestCountFragment;
import com.rx.fragment.InvestListFragment;
import com.rx.fragment.RepaymentCountFragment;
import com.rx.fragment.RepaymentFragment;
import com.rx.fragment.TradeDetailFragment;

public class UserStatusActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Set in each onCreate, so it refers to the most recently created instance.
	 */
	public static UserStatusActivity self = null;

	TextView title;
	ImageView back;

	// 当前显示的fragment
	String CurrentView = "";

	// 定义fragment
	CanMoneyFragment canmoney;
	InvestListFragment investlist;
	InvestCountFragment investcount;
	RepaymentFragment repayment;
	RepaymentCountFragment repaymentcount;
	TradeDetailFragment trade;
	public Double rechargemoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_amount);

		// 获取intent参数
		Intent intent = this.getIntent();
		// A key extra is required, because SelectFragment calls equals on it.
		String key = intent.getStringExtra("key");

		UserStatusActivity.self = this;
		// 获取组件对象
		title = (TextView) findViewById(R.id.title_text);
		back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);

		// 显示 key 对应的fragment
		SelectFragment(key, null);
	}

	// 返回当地Activity
	@Override
	public void onClick(View arg0) {
		// Every screen here is top level, so Back always closes the activity whatever CurrentView
		// holds.
		finish();
	}

	/**
	 * Each fragment is built once and reused, but its arguments are overwritten on every call.
	 * Because onCreate passes null, the first screen shown starts with null arguments.
	 */
	public void SelectFragment(String key, Bundle data) {

		// 显示账户资金
		if (key.equals("CanMoneyFragment")) {
			CurrentView = "CanMoneyFragment";
			title.setText("账户资金");

			if (canmoney == null) {
				canmoney = new CanMoneyFragment();
			}
			// This runs even for a reused fragment, so the data from the latest call wins.
			canmoney.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, canmoney).commit();
		} else

		// 显示我的投资
		if (key.equals("InvestListFragment")) {
			CurrentView = "InvestListFragment";
			title.setText("我的投资");

			if (investlist == null) {
				investlist = new InvestListFragment();
			}
			investlist.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, investlist).commit();
		} else

		// 显示投资统计
		if (key.equals("InvestCountFragment")) {
			CurrentView = "InvestCountFragment";
			title.setText("投资统计");

			if (investcount == null) {
				investcount = new InvestCountFragment();
			}
			investcount.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, investcount).commit();
		} else

		// 显示我的贷款
		if (key.equals("RepaymentFragment")) {
			CurrentView = "RepaymentFragment";
			title.setText("我的贷款");

			if (repayment == null) {
				repayment = new RepaymentFragment();
			}
			repayment.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, repayment).commit();
		} else

		// 显示贷款统计
		if (key.equals("RepaymentCountFragment")) {
			CurrentView = "RepaymentCountFragment";
			title.setText("贷款统计");

			if (repaymentcount == null) {
				repaymentcount = new RepaymentCountFragment();
			}
			repaymentcount.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, repaymentcount).commit();
		} else

		// 显示交易明细
		if (key.equals("DealListFragment")) {
			// The key "DealListFragment" shows a TradeDetailFragment under the trade-details
			// title.
			CurrentView = "DealListFragment";
			title.setText("交易明细");

			if (trade == null) {
				trade = new TradeDetailFragment();
			}

			trade.setArguments(data);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, trade).commit();
		}
	}
}

/*
 * Investment entry screen for a single DealModel that must be supplied through setModel.
 * onCreateView fills the labels from that deal and from the shared user's balance. onClick checks
 * the deal's state and the entered amount or voucher code, then calls deal.Invest with this
 * fragment as listener. A response containing "/appdeal-dobid" shows a success message, returns to
 * the deal list and, for ordinary deals, subtracts the amount from the locally held balance.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.DealsActivity;
import com.rx.component.Common;
import com.rx.model.DealModel;

import org.json.JSONException;
import org.json.JSONObject;

public class InvesMoneyFragment extends Fragment implements View.OnClickListener, BusinessResponse {
	public static final String key = "InvesMoneyFragment";
	private Activity mActivity = null;
	private EcmobileApp application;

	Button investbut;
	TextView nMonth, nUserMoney;
	TextView nProjectTitle, nRate, nRestAmount;
	TextView nMoney;

	DealModel deal;
	/**
	 * Holds the last parsed amount; experience deals never reassign it, so Invest receives
	 * whatever it held before (0.0 at first).
	 */
	Double mMoney = 0.0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (EcmobileApp) mActivity.getApplication();
		View view = inflater.inflate(R.layout.fragment_invest, null);
		investbut = (Button) view.findViewById(R.id.btnOk);
		investbut.setOnClickListener(this);
		nProjectTitle = (TextView) view.findViewById(R.id.lblProjectTitle);
		nRate = (TextView) view.findViewById(R.id.lblRate);
		nRestAmount = (TextView) view.findViewById(R.id.lblRestAmount);
		nMoney = (TextView) view.findViewById(R.id.txtMoney);
		nUserMoney = (TextView) view.findViewById(R.id.txtCanUseMoney); //用户余额
		nMonth = (TextView) view.findViewById(R.id.lblRepaymentDate);

		// Without a deal set before the view is created, the labels keep their layout defaults.
		if (deal != null) {
			nProjectTitle.setText(deal.name);
			nRate.setText(Double.toString(deal.rate) + "%");
			// Remaining amount = borrow_amount × (1 − progress_point/100); for example, 100000 at
			// 35 gives 65000 before formatting.
			nRestAmount.setText("可投金额： " + Common.formatdouble(deal.borrow_amount * (1.0 - deal.progress_point/100.0)));
			// repay_timetype 1 selects the month unit; any other value selects days.
			String datetype = deal.repay_timetype == 1 ?"个月":"天";
			nMonth.setText(deal.repay_time +datetype);
            nUserMoney.setText("用戶余额： "+ Double.toString(EcmobileApp.user.money));
            // isexperience 2 means the field takes a voucher number instead of an amount.
            nMoney.setHint(deal.isexperience == 2 ? "体验金编号" : "投资金额大于100（元）");
            
		}

		return view;
	}

	@Override
	public void onClick(View v) {

		// Only status 1 is investable, and a deal at exactly 100 percent progress is refused as
		// well.
		if(deal.deal_status != 1)//判断可以投标的状态
		{
			Common.showmsg(mActivity, "亲，此标的不能再投");
			return ;
		}

		if (deal.progress_point == 100) {// 判断最大金额
			Common.showmsg(mActivity, "亲，此标的不能再投");
			return;

		} else// 判断数字
		{
			 
			 String money = nMoney.getText().toString().trim();
			
			if("".equals(money))
			{
				Common.showmsg(mActivity, "投资金额为空!");
			}else{
				// A voucher code is checked only for a length of exactly 10 characters and is
				// never parsed as a number.
				if(deal.isexperience == 2 )
				{
					if(money.length()!= 10)
					{
						Common.showmsg(mActivity, "体验券有误");
						return ;
					}
					
				}else
				{
					 if (!Common.isdouble(money)) {
						Common.showmsg(mActivity, "投资金额有误");
						return;
					 }
					 // Parsing happens only after Common.isdouble accepts the text; the minimum is
					 // 100, so "99.5" is refused and "100" is accepted.
					 mMoney = Double.parseDouble(money);
					 if (mMoney < 100) {
						Common.showmsg(mActivity, "投资金小于100");
						return;
					} 
				}
				
				deal.addResponseListener(this);
				// Sends both the parsed amount and the raw text, then hides the keyboard.
				deal.Invest(EcmobileApp.user.id, mMoney, money);
			    CloseKeyBoard();
			}
			
		}

	}

	/**
	 * 通知回调
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.contains("/appdeal-dobid")) {
			Common.showmsg(mActivity, "投标成功");
			((DealsActivity) mActivity).SelectFragment("DealListFragment", null);
			// The balance is adjusted locally by mMoney only for non-experience bids, so vouchers
			// leave it unchanged.
			if(deal.isexperience != 2)
			{
				EcmobileApp.user.money = EcmobileApp.user.money - mMoney;
			}
			
		}

	}

	// 关闭弹出键盘
	public void CloseKeyBoard() {
		// Focus is cleared first, then the keyboard is hidden through the field's window token.
		nMoney.clearFocus();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nMoney.getWindowToken(), 0);
	}

	public void setModel(DealModel deal) {
		this.deal = deal;
	}
}

/*
 * Lets a signed-in user top up their balance. It shows the current balance from the app-wide user,
 * checks the typed amount, and hands a payment URL to the host's recharge web view. The amount
 * must be non-empty, must pass Common.isdouble and must not be negative. Without a user, it opens
 * the authorization screen instead. On the success path the host activity must be a
 * UserAccountActivity, since the code casts to it and records the amount there.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbBase64;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.Constant;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.activity.UserAccountActivity;
import com.rx.component.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment implements OnClickListener,
		BusinessResponse {
	public static final String key = "RechargeFragment";
	private Activity mActivity = null;
	Button btnRecharge;
	TextView txtRechargeMoney;
	TextView txtCanUseMoney;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		View view = inflater.inflate(R.layout.fragment_fast_recharge_amount,
				null);

		btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
		btnRecharge.setOnClickListener(this);

		txtRechargeMoney = (TextView) view.findViewById(R.id.txtRechargeMoney);
		txtCanUseMoney = (TextView) view.findViewById(R.id.txtCanUseMoney);

		// The balance field stays empty when nobody is signed in; the click handler deals with
		// that case.
		if (EcmobileApp.user != null) {
			txtCanUseMoney.setText(Double.toString(EcmobileApp.user.money));
		}

		return view;
	}

	@Override
	public void onClick(View arg0) {
		String money = txtRechargeMoney.getText().toString();
		if ("".equals(money)) {
			ToastView toast = new ToastView(mActivity, "金额为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (!Common.isdouble(money)) {
			ToastView toast = new ToastView(mActivity, "充值金额有误");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (Double.parseDouble(money) < 0) {
			ToastView toast = new ToastView(mActivity, "充值金额小于0");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (EcmobileApp.user == null) {
			// Recharging needs a logged-in user, as investing does.
			Intent login = new Intent(mActivity, AuthorizationActivity.class);
			// The extra carries the same string as LoginFragment's key.
			login.putExtra("key", "LoginFragment");
			startActivity(login);
		} else {
			// The amount travels Base64-encoded in the path. For user id 7 and input "100", the
			// URL ends with /userid-7-payment-3-money- followed by the encoding of "100".
			String m = AbBase64.encode(money, "utf-8");
			UserAccountActivity useract = (UserAccountActivity) mActivity;
			String html = Constant.BaseURL
					+ "/appuc_money-incharge_done/userid-" + EcmobileApp.user.id
					+ "-payment-3-money-" + m;
			// The URL is handed to the web view fragment before that fragment is selected. The
			// parsed amount is stored last, for example 100.0 for "100".
			useract.getRechargeWebViewFragment().SetContent(html);
			useract.SelectFragment("RechargeWebViewFragment", null);
			CloseKeyBoard();
			useract.rechargemoney = Double.parseDouble(money);
		}
	}

	public void CloseKeyBoard() {
		txtRechargeMoney.clearFocus();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtRechargeMoney.getWindowToken(), 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("appuc_money-incharge_done")) {

		}
	}

}

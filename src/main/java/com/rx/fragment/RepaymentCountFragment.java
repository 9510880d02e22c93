/*
 * Shows borrowing and repayment statistics for the signed-in user. On view creation it registers
 * on the shared user model from EcmobileApp.user and asks it for the counts. When a response whose
 * URL ends with "/appuc_deal-borrow_stat" arrives, it copies nine numeric fields from the model
 * into text views. The listener is removed when the view is destroyed, so the model stops calling
 * into a fragment whose views are gone.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentCountFragment extends Fragment implements OnClickListener,
		BusinessResponse {
	
	public static final String key = "RepaymentCountFragment";
	private Activity mActivity = null;
	
	/**
	 * The same object as EcmobileApp.user, shared with other screens by reference.
	 */
	UserModel user;
	
	TextView txtborrow_amount;
	TextView txtdeal_count;
	TextView txtrepay_amount;
	TextView txtsuccess_deal_count;
	TextView txtneed_repay_amount;
	TextView txtzc_repay_deal_count;
	TextView txtneed_manage_amount;
	TextView txttq_repay_deal_count;
	TextView txtwait_reback_load_count;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		View view = inflater.inflate(R.layout.fragment_repaymentcount, null);
		
		txtborrow_amount = (TextView) view.findViewById(R.id.txtborrow_amount);
		txtdeal_count = (TextView) view.findViewById(R.id.txtdeal_count);
		txtrepay_amount = (TextView) view.findViewById(R.id.txtrepay_amount);
		txtsuccess_deal_count = (TextView) view.findViewById(R.id.txtsuccess_deal_count);
		txtneed_repay_amount = (TextView) view.findViewById(R.id.txtneed_repay_amount);
		txtzc_repay_deal_count = (TextView) view.findViewById(R.id.txtzc_repay_deal_count);
		txtneed_manage_amount = (TextView) view.findViewById(R.id.txtneed_manage_amount);
		txttq_repay_deal_count = (TextView) view.findViewById(R.id.txttq_repay_deal_count);
		txtwait_reback_load_count = (TextView) view.findViewById(R.id.txtwait_reback_load_count);
		
		// A signed-in user is required here: if EcmobileApp.user is null, the next call throws.
		user = EcmobileApp.user;
		user.addResponseListener(this);
		user.getrepaymentcount();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		user.removeResponseListener(this);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Amounts print through Double.toString and counts through Integer.toString. So an amount
		// of 1500 shows as "1500.0", while a count of 3 shows as "3".
		if (url.endsWith("/appuc_deal-borrow_stat")) {
			txtborrow_amount.setText(Double.toString(user.borrow_amount));
			txtdeal_count.setText(Integer.toString(user.deal_count));
			txtrepay_amount.setText(Double.toString(user.repay_amount));
			txtsuccess_deal_count.setText(Integer.toString(user.success_deal_count));
			txtneed_repay_amount.setText(Double.toString(user.need_repay_amount));
			txtzc_repay_deal_count.setText(Integer.toString(user.zc_repay_deal_count));
			txtneed_manage_amount.setText(Double.toString(user.need_manage_amount));
			txttq_repay_deal_count.setText(Integer.toString(user.tq_repay_deal_count));
			txtwait_reback_load_count.setText(Integer.toString(user.wait_reback_load_count));
		}
	}
}

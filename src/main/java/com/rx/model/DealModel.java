/*
 * Represents one loan listing, filled by dealsResponse from the deal list or by fromJsongetinvest
 * from an investment record. Invest posts a bid on this deal's id and passes a status-1 reply to
 * listeners through OnMessageResponse, otherwise it shows the reply's info. Show only calls
 * OnMessageResponse with the deal address and null reply data.
 */
package com.rx.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.RXBaseModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.Constant;
import com.rx.R;
import com.rx.component.Common;
import com.rx.protocol.baseResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealModel extends RXBaseModel {
	public double borrow_amount;
	public String borrow_amount_format;
	public int id;
	public int loantype;
	public String name;
	public String sub_name;
	public double progress_point;
	public double rate;
	public int repay_time;
	public int deal_status;
	public int isexperience;
	public RXSTATUS status;
	public double uloadmoney;
	public int repay_timetype; 
	/**
	 * Relative path built from id; id 42 gives "/deal/id-42".
	 */
	public String GetURL() {

		return "/deal/id-" + id;

	}

	public DealModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("dealsinfo",
				context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * Uses Constant.BaseURL and the "/appdeal" path, unlike the relative path from GetURL.
	 */
	public void Show() {
		try {
			OnMessageResponse(Constant.BaseURL + "/appdeal/id-" + id, null,
					null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * id must already be set, since it is sent as the deal to bid on.
	 */
	public void Invest(int userid,double money,String moneyticket)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs for every reply, before any status check.
				DealModel.this.callback(url, jo, status);
				try {
					 baseResponse response = new baseResponse();
					 response.fromJson(jo);
					// response.status stays null for a null reply, so the status test must remain
					// inside this check.
					if (jo != null) {
						if (response.status.status == 1) {
							DealModel.this.OnMessageResponse(url, jo,status);
						} else {
					    	 Common.showmsg(mContext, response.status.info);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", Integer.toString(id));
		params.put("userid", Integer.toString(userid));
		// For isexperience 2 only moneyticket is sent and money is ignored; for any other value
		// only money is sent, as Double.toString text such as "500.0".
		if(isexperience==2)//体验金
		params.put("bid_moneyticket", moneyticket);
		else
			params.put("bid_money", Double.toString(money));
		cb.url("/appdeal-dobid").type(JSONObject.class)
			.params(params);

	MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
	aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Reads rate from the key "rate_foramt" as spelled; missing keys give NaN through optDouble
	 * and 0 through optInt.
	 */
	public void fromJsongetinvest(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.id = jsonObject.optInt("id");
			this.name = jsonObject.optString("name");
			this.sub_name = jsonObject.optString("sub_name");
			this.uloadmoney=jsonObject.optDouble("u_load_money");
            this.rate=jsonObject.optDouble("rate_foramt");
            this.deal_status=jsonObject.optInt("deal_status");
            this.repay_time=jsonObject.optInt("repay_time");
            this.repay_timetype=jsonObject.optInt("repay_time_type");
		}
	}
}

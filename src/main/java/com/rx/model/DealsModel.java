/*
 * Loads one page of the deal list from the deals index endpoint. getdeals sends the page, a status
 * filter and an optional experience flag. When the reply has status 1, its callback replaces
 * dealresponse with a freshly parsed dealsResponse and copies its status. Listeners are then
 * notified for any non-null reply, and getDeals exposes the parsed list.
 */
package com.rx.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.RXBaseModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.R;
import com.rx.protocol.baseResponse;
import com.rx.protocol.dealsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsModel extends RXBaseModel {

	public RXSTATUS responseStatus;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	dealsResponse dealresponse;


	public DealsModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("dealsinfo",
				context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * Returns null until a reply with status 1 has been parsed.
	 */
	public List<DealModel> getDeals() {
		if(dealresponse==null)
			return null;
		return dealresponse.alldeals;
	}
	public void getdeals(final int page,final int status,final int isexperience) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Log.i("js","json:"+jo);
				DealsModel.this.callback(url, jo, status);
				try {
					baseResponse response = new baseResponse();
					response.fromJson(jo);
					if (jo != null) {
						if (response.status.status == 1) {
							dealresponse = new dealsResponse(mContext);
							// ismore 0 makes dealsResponse start a fresh list, so each page
							// replaces the previous one rather than adding to it.
							dealresponse.fromJson(jo, 0);
							responseStatus = dealresponse.status;
							
						}
						// Runs even when status is not 1, in which case dealresponse keeps the
						// list from the last successful reply.
						DealsModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", Integer.toString(page));
		// The status filter is sent under the key "aa".
		params.put("aa", Integer.toString(status));
		// isexperience is sent only when it is 2; any other value leaves the parameter out.
		if(isexperience==2)
		params.put("isexperience", Integer.toString(2));
		cb.url("/appdeals-index").type(JSONObject.class)
				.params(params);

			MyProgressDialog pd = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(pd.mDialog).ajax(cb);
	}
}

/*
 * Fetches bank and region lists from the money-carry endpoint and keeps them on the instance.
 * getall sends pid and the signed-in user's id while a progress dialog shows. When the reply has
 * status 1, its callback passes the "par" object to fromJson and then notifies listeners through
 * OnMessageResponse; otherwise it shows the reply's info in a centered toast. fromJson adds banks
 * only when pid is 1, and stores regions in one of three lists chosen by areaindex, so up to three
 * region levels can be held at once.
 */
package com.rx.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.RXBaseModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.R;
import com.rx.protocol.baseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankModel extends RXBaseModel {

	public int id;
	public String name;
	public RXSTATUS status;
	private Context context;
	public List<BankModel> banks;
	public List<AreaModel> areas;
	public List<AreaModel> areas1;
	public List<AreaModel> areas2;
	public int currentarea;

	public BankModel(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("bankmodel",
				context.MODE_PRIVATE);
		editor = shared.edit();
		banks = new ArrayList<BankModel>();
	}

	/**
	 * pid goes to the server unchanged and, in fromJson, a value of 1 also loads the bank list;
	 * areaindex picks which region list the reply fills.
	 */
	public void getall(final int pid,final int areaindex) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs for every reply, before any status check.
				BankModel.this.callback(url, jo, status);
				try {
					baseResponse response = new baseResponse();
					response.fromJson(jo);

					if (jo != null) {
						// response.status is set only when jo is non-null, so this check must stay
						// inside the null test or a null reply would throw here.
						if (response.status.status == 1) {
							// A missing "par" key throws JSONException, caught below, and
							// listeners are then not notified.
							BankModel.this.fromJson(jo.getJSONObject("par"), pid,areaindex);
							BankModel.this.OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext,
									response.status.info);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", Integer.toString(pid));
		// EcmobileApp.user must be set before calling, since its id is read here.
		params.put("userid", Integer.toString(EcmobileApp.user.id));
		cb.url("/appuc_money-carry").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void fromJson(JSONObject jsonObject,int pid,int areaindex) {
		if (jsonObject != null) {
			// Recorded before parsing, so it holds even if parsing fails later.
			currentarea = areaindex;
			
			try {
				// banks is never cleared, so each reply handled with pid 1 adds to the entries
				// already there.
				if(pid==1)
				{	JSONArray subItemArray = jsonObject.getJSONArray("banklist");
				if (subItemArray != null) {
					for (int i = 0; i < subItemArray.length(); i++) {
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						BankModel subItem = new BankModel(context);
						subItem.id = subItemObject.optInt("id");
						subItem.name = subItemObject.optString("name");
						banks.add(subItem);
					}
				}}
				JSONArray subItemArray = jsonObject.getJSONArray("region");
				if (subItemArray != null) {// 因为areas会有重复 所以判定初始化
					// Only the list for areaindex is recreated, so the other two keep their
					// earlier contents; an areaindex outside 1 to 3 parses the items but stores
					// none.
					if(areaindex==1)
					areas = new ArrayList<AreaModel>();	
					if(areaindex==2)
					areas1 = new ArrayList<AreaModel>();
					if(areaindex==3)
					areas2 = new ArrayList<AreaModel>();
					// For areaindex 2 and a region array of two items, areas1 ends with exactly
					// those two AreaModel entries.
					for (int i = 0; i < subItemArray.length(); i++) {
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						AreaModel subItem = new AreaModel(context);
						subItem.id = subItemObject.optInt("id");
						subItem.name = subItemObject.optString("name");
						subItem.pid = subItemObject.optInt("pid");
						if(areaindex==1)
						areas.add(subItem);
						if(areaindex==2)
						areas1.add(subItem);
						if(areaindex==3)
						areas2.add(subItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}

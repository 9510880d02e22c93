/*
 * Turns the deal-list reply into DealModel objects: fromJson reads the status, then maps each
 * object in the "par" array to a DealModel built with the stored context. DealsModel calls it with
 * ismore 0 after a reply with status 1.
 */
package com.rx.protocol;

import android.content.Context;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.model.DealModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupResponse")
public class dealsResponse extends Model{

	@Column(name = "status")
	public RXSTATUS status;
	/**
	 * Starts empty, so appending with a nonzero ismore also works on a fresh instance.
	 */
	public List<DealModel> alldeals= new ArrayList<DealModel>();
	private Context mcontext;
	public dealsResponse(Context context) {
	mcontext=context;
	}

	public void fromJson(JSONObject jsonObject,int ismore) throws JSONException {
		if (jsonObject != null) {
			// Any nonzero ismore keeps the existing entries and appends; 10 deals followed by a
			// call with ismore 1 and 10 more gives 20.
			if(ismore==0)
			alldeals= new ArrayList<DealModel>();
			RXSTATUS status = new RXSTATUS();
			status.fromJson(jsonObject);
			this.status = status;
			// Throws JSONException when "par" is absent or not an array, after status has already
			// been set.
			JSONArray subItemArray = jsonObject.getJSONArray("par");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					DealModel subItem = new DealModel(mcontext);
					subItem.id = subItemObject.optInt("id");
					subItem.name = subItemObject.optString("name");
					subItem.sub_name = subItemObject.optString("sub_name");
					subItem.borrow_amount=subItemObject.optDouble("borrow_amount");
					subItem.borrow_amount_format=subItemObject.optString("borrow_amount_format");
					subItem.repay_time=subItemObject.optInt("repay_time");
					subItem.deal_status=subItemObject.optInt("deal_status");
					subItem.progress_point=subItemObject.optDouble("progress_point");
					subItem.loantype=subItemObject.optInt("loantype");
					// Unlike DealModel.fromJsongetinvest, rate comes from "rate"; missing number
					// fields become NaN or 0 through optDouble and optInt.
					subItem.rate=subItemObject.optDouble("rate");
					subItem.isexperience=subItemObject.optInt("isexperience");
					subItem.repay_timetype=subItemObject.optInt("repay_time_type");
		            alldeals.add(subItem);
				}
			}
		}
	}
}

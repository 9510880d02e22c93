/*
 * Holds a single deal, a status and a list of deals for a reply; fromJson as shown reads nothing,
 * so these fields keep only what is assigned to them directly.
 */
package com.rx.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.model.DealModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupResponse")
public class dealResponse extends Model{

	@Column(name = "deal")
	public DealModel deal;
	@Column(name = "status")
	public RXSTATUS status;
	/**
	 * Has no initial value, so it is null until assigned.
	 */
	public List<DealModel> alldeals;

	public dealResponse() {
		super();
	}

	public void fromJson(JSONObject jsonObject,int ismore) throws JSONException {
	}
}

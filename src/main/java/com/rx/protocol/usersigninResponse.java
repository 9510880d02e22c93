package com.rx.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersigninResponse")
public class usersigninResponse extends Model{

	@Column(name = "user")
	public UserModel user;
	@Column(name = "status")
	public RXSTATUS status;

	public usersigninResponse() {
		super();
	}

	/**
	 * The body is empty, so user and status are never filled from the JSON and keep their current
	 * values.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
	}
}

/*
 * Parses a sign-in reply's status and, into a UserModel the caller assigns beforehand, its user
 * record.
 */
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
	 * Fills status, and the given user from the reply's "user" record. A null jsonObject changes
	 * nothing.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			RXSTATUS status = new RXSTATUS();
			status.fromJson(jsonObject);
			this.status = status;
			// fromJson never creates a user, so nothing is filled unless one was assigned first;
			// optJSONObject gives null when "user" is missing, and that null goes to
			// UserModel.fromJson.
			if (user != null)
				user.fromJson(jsonObject.optJSONObject("user"));
		}
	}
}

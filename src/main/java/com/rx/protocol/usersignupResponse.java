/*
 * Parses a sign-up reply's status into an RXSTATUS; fromJson never reads the data field, so it
 * keeps only what is assigned to it directly.
 */
package com.rx.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.RXSTATUS;
import com.braneza.ecmobile.protocol.SIGNUP_DATA;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupResponse")
public class usersignupResponse extends Model {

	@Column(name = "status")
	public RXSTATUS status;

	@Column(name = "data")
	public SIGNUP_DATA data;

	public usersignupResponse() {
		super();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null reply leaves status null, so callers must check it before reading status.status.
		if (jsonObject != null) {
			RXSTATUS status = new RXSTATUS();
			status.fromJson(jsonObject);
			this.status = status;
		}
	}
}

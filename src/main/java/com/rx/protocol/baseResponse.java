/*
 * Parses only the common status part of a server reply into an RXSTATUS, which the model callbacks
 * test for status 1 before reading the rest. A null object leaves status null.
 */
package com.rx.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.RXSTATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "baseResponse")
public class baseResponse extends Model{

	@Column(name = "status")
	public RXSTATUS status;


	public baseResponse() {
		super();
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			RXSTATUS status = new RXSTATUS();
			status.fromJson(jsonObject);
			this.status = status;
			
		}
	}
}

package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the status records; RXSTATUS fills it.
 */
public class STATUS extends Model {

	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}
}

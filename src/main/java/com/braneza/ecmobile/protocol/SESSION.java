/*
 * ActiveAndroid record for the SESSION table with a uid and a sid column, filled from a JSON
 * object and written back to one. The JSON keys match the column names.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SESSION")
public class SESSION extends Model {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null object leaves both fields unchanged. A missing key gives 0 for uid and "" for
		// sid, because optInt and optString fall back to those.
		if (jsonObject != null) {
			uid = jsonObject.optInt("uid");
			sid = jsonObject.optString("sid");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}

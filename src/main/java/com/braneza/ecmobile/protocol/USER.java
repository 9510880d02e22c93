/*
 * ActiveAndroid record for the USER table holding an id and a user_name, read from and written to
 * JSON under the same key names as its columns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model {

	@Column(name = "id")
	public int id;

	@Column(name = "user_name")
	public String user_name;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// On null input the fields stay as they were. An absent "id" reads as 0 and an absent
		// "user_name" reads as "", through the opt getters' defaults.
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			user_name = jsonObject.optString("user_name");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("user_name", user_name);
		return localItemObject;
	}
}

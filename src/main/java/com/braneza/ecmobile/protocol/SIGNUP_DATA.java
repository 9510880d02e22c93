/*
 * Stores a session and a user together as one record. It builds or reads a JSON object that nests
 * each one under its own key, using their own fromJson and toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIGNUP_DATA")
public class SIGNUP_DATA extends Model {

    @Column(name = "session")
    public SESSION session;

    @Column(name = "user")
    public USER user;


    public SIGNUP_DATA() {

    }

    /**
     * Reads "session" and "user", the two members that toJson writes.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
        	// Both fields get new instances even when a key is missing, so after a call with a
        	// non-null object neither field is null, unless a nested fromJson throws.
        	SESSION session = new SESSION();
        	session.fromJson(jsonObject.optJSONObject("session"));
            this.session = session;
        	USER user = new USER();
        	user.fromJson(jsonObject.optJSONObject("user"));
            this.user = user;
        }
    }

	public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Null members are skipped, so the output may lack either key. A fromJson on that output
        // then gets a null nested object.
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        if (user != null) {
            localItemObject.put("user", user.toJson());
        }
        return localItemObject;
	}

}

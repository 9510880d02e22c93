/*
 * Stores a numeric status code and an info message as a table-backed record. It converts the
 * record to and from a flat JSON object whose keys match the column names.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RXSTATUS")
public class RXSTATUS extends STATUS {

    @Column(name = "status")
    public int status;
    
    @Column(name = "info")
    public String info;


    public RXSTATUS() {

    }

    public RXSTATUS(int _status,String _info) {
        status = _status;
        info = _info;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
        	// optInt gives 0 and optString gives an empty string for a missing key, so a partial
        	// object still fills both fields. A null object leaves the fields unchanged.
        	status = jsonObject.optInt("status");
            info = jsonObject.optString("info");
        }
    }
    
	@Override
	public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("status", status);
        // A null info leaves the key out of the result, because put with a null value removes the
        // mapping.
        localItemObject.put("info", info);

        return localItemObject;
	}

}

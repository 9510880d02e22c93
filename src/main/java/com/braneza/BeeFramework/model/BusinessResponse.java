package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of a model: every reply the model accepts reaches it with the request's full URL.
 */
public interface BusinessResponse {

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException;
}

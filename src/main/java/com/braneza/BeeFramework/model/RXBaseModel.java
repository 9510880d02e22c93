package com.braneza.BeeFramework.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.rx.component.Common;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: sends their requests through aq and hands each accepted reply to the
 * listeners.
 */
public class RXBaseModel {

	protected Context mContext;
	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;
	protected AQuery aq;
	private ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

	public RXBaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	/**
	 * The shared handling of a reply, called first by every model callback: no reply at all is
	 * told to the user.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			Common.showmsg(mContext, "网络错误，请稍后再试");
		}
	}

	/**
	 * A listener added again is kept once.
	 */
	public void addResponseListener(BusinessResponse listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		listeners.remove(listener);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}

/*
 * Every server call builds a parameter map and goes through request. request sends it via aq with
 * a blocking progress dialog and, on a status-1 reply, lets fromReply copy the data into this
 * object's fields before notifying listeners. Listeners therefore read the updated fields of this
 * same instance. Calls built on userParams send the current id as userid, so a record carrying the
 * id has to be read first.
 */
package com.rx.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.RXBaseModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.rx.R;
import com.rx.component.Common;
import com.rx.protocol.baseResponse;
import com.rx.protocol.usersigninResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user and every request about it. EcmobileApp.user is the logged-in one.
 */
public class UserModel extends RXBaseModel {

	/**
	 * Sent as userid by userParams. It is 0 until a reply fills it.
	 */
	public int id;
	/**
	 * The strings start empty rather than null, until a record is read.
	 */
	public String user_name = "";
	public String real_name = "";
	public String idno = "";
	public String mobile = "";
	public String mobile2 = "";
	/**
	 * This and the other doubles read with optDouble become NaN when the key is missing.
	 */
	public double money;
	public double lock_money;
	/**
	 * Written both by the account record in fromJson and by the earnings reply, so the later reply
	 * wins.
	 */
	public double load_wait_repay_money;
	public double total_remain_repay;
	/** 1 when the phone is verified. */
	public int mobilepass;
	/** 9 when the ID is verified. */
	public int idpolicepass;

	// 投资统计
	public double load_money;
	public int load_count;
	/**
	 * Kept apart from load_wait_repay_money and filled only from the earnings reply.
	 */
	public double load_wait_repay_money1;
	/**
	 * Read with optDouble, so a count such as 1 shows as 1.0.
	 */
	public double reback_load_count;
	/**
	 * Written by both the earnings reply and the borrowing-statistics reply.
	 */
	public int wait_reback_load_count;

	// 贷款统计
	public double borrow_amount;
	public int deal_count;
	public double repay_amount;
	public int success_deal_count;
	public double need_repay_amount;
	public int zc_repay_deal_count;
	public double need_manage_amount;
	public int tq_repay_deal_count;

	/** Investment records: all, in progress, finished. */
	public List<DealModel> deals = new ArrayList<DealModel>();
	/**
	 * Each list is replaced as a whole by a new ArrayList, never appended to: type 1 replaces
	 * dealsing, type 2 replaces dealsover, and any other type replaces deals. A screen still
	 * holding the old list keeps the old contents.
	 */
	public List<DealModel> dealsing = new ArrayList<DealModel>();
	public List<DealModel> dealsover = new ArrayList<DealModel>();

	public UserModel(Context context) {
		super(context);
		// Opens the private "userinfo" preferences and makes one editor for them, stored in the
		// base class's protected fields.
		shared = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * No userid is sent, because the id is only known after a reply.
	 */
	public void login(String name, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", name);
		params.put("user_pwd", password);
		request("/appuser-dologin", params, false);
	}

	public void signup(String name, String password, String recommend_code,
			String realname, String idno, String phone, String email) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", name);
		params.put("user_pwd", password);
		params.put("recommend_code", recommend_code);
		params.put("real_name", realname);
		params.put("idno", idno);
		params.put("mobile", phone);
		params.put("email", email);
		request("/appuser-doregister", params, false);
	}

	/**
	 * Re-fetches the account record. Listeners see it as another account-centre reply.
	 */
	public void reload() {
		getusermoney();
	}

	public void getusermoney() {
		// The reply's "user" object is read by fromJson through fromReply.
		request("/appuc_center", userParams(), false);
	}

	public void getinvestcountrecord() {
		request("/appuc_earnings", userParams(), false);
	}

	public void getrepaymentcount() {
		request("/appuc_deal-borrow_stat", userParams(), false);
	}

	/**
	 * The type travels in params, and fromReply reads it back from the same map to choose the list
	 * to replace.
	 */
	public void getinvestrecord(int type) {
		Map<String, String> params = userParams();
		params.put("type", Integer.toString(type));
		request("/appuc_invest", params, false);
	}

	/**
	 * The caller's map is sent as it is; userid is not added here.
	 */
	public void carrymoney(Map<String, String> params) {
		request("/appuc_money-savecarry", params, false);
	}

	public void sendmobileno(String mobile) {
		Map<String, String> params = userParams();
		params.put("mobile", mobile);
		// markError is true, so a failed reply reaches listeners as url+"@error" and is not
		// toasted. The screen decides what to show. idcheck and checkmobile do the same.
		request("/appget_verify_code", params, true);
	}

	public void checkmobile(String mobile, String code) {
		Map<String, String> params = userParams();
		params.put("mobile", mobile);
		params.put("code", code);
		request("/appcheck_verify_code", params, true);
	}

	public void idcheck(String realname, String idno) {
		Map<String, String> params = userParams();
		params.put("real_name", realname);
		params.put("idno", idno);
		request("/appdeal-checkidno", params, true);
	}

	/**
	 * Each call gets a fresh map, so callers can add keys without affecting other requests.
	 */
	private Map<String, String> userParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", Integer.toString(id));
		return params;
	}

	/**
	 * A reply with status 1 is read into this model and reaches the listeners. Otherwise its info
	 * is shown, or, where markError is set, the listeners get the URL with "@error" appended.
	 */
	private void request(final String path, final Map<String, String> params,
			final boolean markError) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Qualified because this anonymous class's own callback hides the model's. It
				// shows the network-error message when jo is null, and nothing below runs for a
				// null reply.
				UserModel.this.callback(url, jo, status);
				try {
					baseResponse response = new baseResponse();
					response.fromJson(jo);
					if (jo != null) {
						// Status 1 is success. Any other status, with markError false, shows the
						// reply's info text as a message.
						if (response.status.status == 1) {
							// Fields are updated before listeners run, so they read the new
							// values.
							UserModel.this.fromReply(path, params, jo);
							UserModel.this.OnMessageResponse(url, jo, status);
						} else if (markError) {
							// url already holds the full address, as BeeCallback prefixed
							// Constant.BaseURL, so listeners can tell the failure apart with the
							// same contains check plus "@error".
							UserModel.this.OnMessageResponse(url + "@error", jo, status);
						} else {
							Common.showmsg(mContext, response.status.info);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The path starts with "/", so BeeCallback resolves it against Constant.BaseURL.
		cb.url(path).type(JSONObject.class).params(params);
		// A new dialog is made for each request. It is non-cancelable, and aq shows it while the
		// call runs.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	private void fromReply(String path, Map<String, String> params, JSONObject jo)
			throws JSONException {
		// Paths are matched exactly. Replies to carrymoney and the verification calls match no
		// branch and change no field.
		if (path.equals("/appuser-dologin")) {
			usersigninResponse response = new usersigninResponse();
			response.user = this;
			response.fromJson(jo);
		} else if (path.equals("/appuc_center")) {
			fromJson(jo.getJSONObject("user"));
		} else if (path.equals("/appuc_earnings")) {
			JSONObject par = jo.getJSONObject("par");
			// Missing keys give NaN for the doubles and 0 for the ints, via the opt getters.
			load_money = par.optDouble("load_money");
			load_count = par.optInt("load_count");
			load_wait_repay_money1 = par.optDouble("load_wait_repay_money1");
			reback_load_count = par.optDouble("reback_load_count");
			load_wait_repay_money = par.optDouble("load_wait_repay_money");
			wait_reback_load_count = par.optInt("wait_reback_load_count");
		} else if (path.equals("/appuc_deal-borrow_stat")) {
			JSONObject par = jo.getJSONObject("par");
			borrow_amount = par.optDouble("borrow_amount");
			deal_count = par.optInt("deal_count");
			repay_amount = par.optDouble("repay_amount");
			success_deal_count = par.optInt("success_deal_count");
			need_repay_amount = par.optDouble("need_repay_amount");
			zc_repay_deal_count = par.optInt("zc_repay_deal_count");
			need_manage_amount = par.optDouble("need_manage_amount");
			tq_repay_deal_count = par.optInt("tq_repay_deal_count");
			// This overwrites the value the earnings reply stored.
			wait_reback_load_count = par.optInt("wait_reback_load_count");
		} else if (path.equals("/appuc_invest")) {
			JSONArray par = jo.getJSONArray("par");
			List<DealModel> list = new ArrayList<DealModel>();
			for (int i = 0; i < par.length(); i++) {
				DealModel deal = new DealModel(mContext);
				deal.fromJsongetinvest(par.getJSONObject(i));
				list.add(deal);
			}
			// "1".equals tolerates a null type, which falls to deals.
			String type = params.get("type");
			if ("1".equals(type))
				dealsing = list;
			else if ("2".equals(type))
				dealsover = list;
			else
				deals = list;
		}
	}

	/**
	 * Reads the user's record; a null record changes nothing.
	 */
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			user_name = jsonObject.optString("user_name");
			real_name = jsonObject.optString("real_name");
			idno = jsonObject.optString("idno");
			mobile = jsonObject.optString("mobile");
			mobile2 = jsonObject.optString("mobile2");
			money = jsonObject.optDouble("money");
			lock_money = jsonObject.optDouble("lock_money");
			load_wait_repay_money = jsonObject.optDouble("load_wait_repay_money");
			total_remain_repay = jsonObject.optDouble("total_remain_repay");
			mobilepass = jsonObject.optInt("mobilepass");
			idpolicepass = jsonObject.optInt("idpolicepass");
		}
	}
}

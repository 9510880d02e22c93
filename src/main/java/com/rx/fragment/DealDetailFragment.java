/*
 * The fragment receives deal through SetModel and the page URL through OnMessageResponse, acting
 * as a BusinessResponse listener of whichever model it is registered with. It keeps that URL so a
 * view created later can still load it. The invest button routes by the logged-in user's
 * verification flags, handing the same deal to the next fragment it opens through the host
 * activity.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.activity.DealsActivity;
import com.rx.model.DealModel;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a deal's page in a WebView and starts the investment: login first, then the phone and ID
 * checks, then the amount. The host must be DealsActivity.
 */
public class DealDetailFragment extends Fragment implements View.OnClickListener, BusinessResponse {

	public static final String key = "DealDetailFragment";
	/**
	 * Set in onCreateView, so onClick can use it only after the view exists.
	 */
	private Activity mActivity = null;

	WebView webview;
	Button btnInvest;

	/**
	 * Passed unchanged to the ID-check or amount fragment by onClick. It stays null if SetModel
	 * was never called.
	 */
	DealModel deal;
	/** The page reported by deal.Show(); kept for a view created after the report. */
	String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_deal_detail, null);
		webview = (WebView) view.findViewById(R.id.dealWebView);
		// JavaScript is enabled, and a WebViewClient is set so links open inside this WebView
		// instead of leaving the app.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		btnInvest = (Button) view.findViewById(R.id.btnInvest);
		btnInvest.setOnClickListener(this);
		// Covers a reply that arrived before the view was created.
		if (url != null)
			webview.loadUrl(url);
		return view;
	}

	public void SetModel(DealModel deal) {
		this.deal = deal;
	}

	/**
	 * 通知回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose full URL contains the deal-page path are taken. Other replies from
		// the same model are ignored.
		if (url.contains("/appdeal/id-")) {
			// Stored even when there is no view yet, so onCreateView can load it later.
			this.url = url;
			if (webview != null)
				webview.loadUrl(url);
		}
	}

	/**
	 * Only btnInvest registers this listener here, so the clicked view is not checked.
	 */
	@Override
	public void onClick(View v) {
		UserModel user = EcmobileApp.user;
		// A logged-out user is sent to the login screen, and nothing else happens on this click.
		if (user == null) {
			Intent login = new Intent(mActivity, AuthorizationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", "LoginFragment");
			login.putExtras(bundle);
			startActivity(login);
			return;
		}
		// This cast fails if the host is any other activity.
		DealsActivity act = (DealsActivity) mActivity;
		// Both checks must pass: mobilepass 1 and idpolicepass 9. For example, mobilepass 1 with
		// idpolicepass 0 still goes to the ID check.
		if (user.mobilepass != 1 || user.idpolicepass != 9) {
			act.getIDCheckFragment().setModel(deal);
			Bundle b = new Bundle();
			b.putString("title", "身份验证");
			act.SelectFragment("IDCheckFragment", b);
		} else {
			act.getInvesMoneyFragment().setModel(deal);
			act.SelectFragment("InvesMoneyFragment", null);
		}
	}
}

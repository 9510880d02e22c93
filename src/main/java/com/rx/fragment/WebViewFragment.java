/*
 * The view is built, the WebView configured, and the URL taken from the arguments, all in
 * onCreateView. A subclass such as RechargeWebViewFragment can instead put the URL into url before
 * the view exists.
 */
package com.rx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rx.R;

/**
 * Shows the page whose URL the arguments carry under "html".
 */
public class WebViewFragment extends Fragment {

	public static final String key = "WebViewFragment";

	WebView webview;
	String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);
		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		// When arguments exist, their "html" value takes precedence over a url set earlier.
		// Without arguments the held url is kept.
		if (getArguments() != null)
			url = getArguments().getString("html");
		// With no URL the WebView stays blank.
		if (url != null)
			webview.loadUrl(url);
		return view;
	}
}

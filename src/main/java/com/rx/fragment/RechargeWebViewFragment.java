package com.rx.fragment;

/**
 * Shows the payment page given by SetContent, which may be called before the view exists.
 */
public class RechargeWebViewFragment extends WebViewFragment {

	public static final String key = "RechargeWebViewFragment";

	public void SetContent(String url) {
		this.url = url;
		if (webview != null)
			webview.loadUrl(url);
	}
}

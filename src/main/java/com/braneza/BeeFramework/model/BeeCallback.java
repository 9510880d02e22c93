package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;
import com.rx.Constant;

/**
 * A request callback of the models. A path that starts with "/" is resolved against
 * Constant.BaseURL, so callback and listeners see the full URL.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	@Override
	public AjaxCallback<T> url(String url) {
		return super.url(url.startsWith("/") ? Constant.BaseURL + url : url);
	}
}

// Stand-in (small working replacement) of the AndBase UI kit's class AbPullToRefreshView, written from the app's calls.
// A vertical LinearLayout (used in layout XML around a ListView) with a header at the top and a footer at the
// bottom, both hidden; no pull gesture.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterLoadListener onFooterLoadListener;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new AbListViewHeader(context);
		headerView.setVisibility(GONE);
		footerView = new AbListViewFooter(context);
		footerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		onFooterLoadListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	/** Hides the header again. */
	public void onHeaderRefreshFinish() {
		headerView.setVisibility(GONE);
	}

	/** Hides the footer again. */
	public void onFooterLoadFinish() {
		footerView.setVisibility(GONE);
	}
}

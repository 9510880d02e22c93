// Stand-in (small working replacement) of the AndBase UI kit's class AbTitleBar, written from the app's calls.
// A horizontal bar: logo, second logo, title text and a right layout, built in code.
package com.ab.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {
	private final ImageView logoView;
	private final ImageView logoView2;
	private final TextView titleTextView;
	private final LinearLayout rightLayout;

	public AbTitleBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF1E88E5);
		int pad = dp(6);
		setPadding(pad, 0, pad, 0);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

		logoView = new ImageView(context);
		logoView.setVisibility(GONE);
		addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		logoView2 = new ImageView(context);
		logoView2.setVisibility(GONE);
		addView(logoView2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setSingleLine(true);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleTextView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the logo image. */
	public void setLogo(int resId) {
		logoView.setImageResource(resId);
		logoView.setVisibility(VISIBLE);
	}

	/** Shows the logo image with the given padding (px). */
	public void setLogo(int resId, int left, int top, int right, int bottom) {
		setLogo(resId);
		logoView.setPadding(left, top, right, bottom);
	}

	/** Shows the second logo image. */
	public void setLogo2(int resId) {
		logoView2.setImageResource(resId);
		logoView2.setVisibility(VISIBLE);
	}

	public ImageView getLogoView2() {
		return logoView2;
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	/** Sets the gravity of the title text and of the bar's content. */
	public void setTitleBarGravity(int titleGravity, int barGravity) {
		titleTextView.setGravity(titleGravity);
		setGravity(barGravity);
	}

	/** Sets the bar's background from a drawable or color resource. */
	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public void clearRightView() {
		rightLayout.removeAllViews();
	}

	/** Adds a view to the right layout and shows the layout. */
	public void addRightView(View view) {
		rightLayout.setVisibility(VISIBLE);
		rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLogoOnClickListener(View.OnClickListener listener) {
		logoView.setOnClickListener(listener);
	}

	public void setLogo2OnClickListener(View.OnClickListener listener) {
		logoView2.setOnClickListener(listener);
	}
}

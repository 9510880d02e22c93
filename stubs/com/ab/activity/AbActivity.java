// Stand-in (small working replacement) of the AndBase UI kit's class AbActivity, written from the app's calls.
// The content view is a vertical LinearLayout: the AbTitleBar on top, the inflated layout below.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends FragmentActivity {
	protected LayoutInflater mInflater;
	private AbTitleBar mAbTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		mAbTitleBar = new AbTitleBar(this);
	}

	/** Sets the title bar plus the inflated layout (filling the rest) as the content view. */
	public void setAbContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(mAbTitleBar);
		root.addView(mInflater.inflate(layoutResID, root, false), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}
}

/*
 * One tab of the user's investment records, chosen by the "arg" title argument. onCreateView maps
 * the title to type 0, 1 or 2, asks the shared user model for that record list and registers as
 * listener. A response containing "/appuc_invest" picks user.deals, dealsing or dealsover by type
 * and shows it through an InvestListAdapter. Row taps and pull gestures have no effect here.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.adapter.InvestListAdapter;
import com.rx.model.DealModel;
import com.rx.model.UserModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemFragment extends Fragment implements View.OnClickListener, BusinessResponse,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private Activity mActivity = null;
	private EcmobileApp application;
	AbPullToRefreshView mAbPullToRefreshView;
	ListView mListView;
	private InvestListAdapter myListViewAdapter = null;

	UserModel user;
	/**
	 * Selects both the request parameter and which of the user's three lists is shown.
	 */
	int type = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		application = (EcmobileApp) mActivity.getApplication();

		View view = inflater.inflate(R.layout.pull_to_refresh_list, null);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		// Arguments carrying "arg" must be set before the view is created. type stays 0 unless the
		// title equals TITLE[1] or TITLE[2].
		String title = this.getArguments().getString("arg");
		if (InvestListFragment.TITLE[1].equals(title))
			type = 1;
		if (InvestListFragment.TITLE[2].equals(title))
			type = 2;

		user = EcmobileApp.user;// model
		user.getinvestrecord(type);// 调用获取服务器信息
		user.addResponseListener(this);// 对model添加监听

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the registration made in onCreateView once the view is gone.
		user.removeResponseListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Empty: pulling up requests no further records.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	/**
	 * Empty: pulling down does not reload the list.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	/**
	 * 通知回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.contains("/appuc_invest"))
		{
			// Seven view ids, one fewer than the deal list, because lblInfoMonth is left out.
			int[] ids = {R.id.txtProjectRate, R.id.txtProjectMonth,
					R.id.txtProjectTotalMoney, R.id.txtInfoProjecttitle,
					R.id.imgBackCircle, R.id.txtProjectType,
					R.id.imgDealStauts };
			String[] keys = { "itemsTitle" };
			// Type 0 shows user.deals; a new adapter is built on every matching response.
			List<DealModel> deals = user.deals;
			if (type == 1)
				deals = user.dealsing;
			if (type == 2)
				deals = user.dealsover;

			myListViewAdapter = new InvestListAdapter(mActivity, deals,
					R.layout.project_list_item_v3, keys, ids);
			mListView.setAdapter(myListViewAdapter);
		}

	}

	@Override
	public void onClick(View v) {

	}


}

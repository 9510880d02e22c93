/*
 * Lists deals in a pull-to-refresh list and opens a detail view for the tapped one. On view
 * creation it creates a DealsModel, listens to it and requests deals. When the "/appdeals-index"
 * response arrives, a new ImageListAdapter is built over the model's deal list. Tapping a row
 * switches the host DealsActivity to DealDetailFragment, gives it the deal from that same list and
 * makes the deal load, reporting to the detail fragment. Pulling down or up only ends the spinner;
 * neither starts a request.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.DealsActivity;
import com.rx.adapter.ImageListAdapter;
import com.rx.model.DealModel;
import com.rx.model.DealsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentFragment extends Fragment implements OnClickListener,
		BusinessResponse, OnHeaderRefreshListener, OnFooterLoadListener {

	private EcmobileApp application;
	private Activity mActivity = null;
	public static final String key = "RepaymentFragment";

	private ImageListAdapter myListViewAdapter = null;

	AbPullToRefreshView mAbPullToRefreshView;
	ListView mListView;

	/**
	 * Owns the deal list that both the adapter and the click handler index, which keeps row
	 * positions and list indexes in step.
	 */
	DealsModel deals;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (EcmobileApp) mActivity.getApplication();

		View view = inflater.inflate(R.layout.pull_to_refresh_list, null);

		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// The header and footer spinners use the same circular progress drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DealsActivity parentact = ((DealsActivity) mActivity);
				// The detail fragment is selected first, and then it is given its arguments, with
				// "justShowDetail" set to 1, and the tapped deal as its model.
				parentact.SelectFragment("DealDetailFragment", null);

				// The list has no header views, so the position is the deal's index.
				int real_index = position - mListView.getHeaderViewsCount();
				DealModel deal = deals.getDeals().get(real_index);

				DealDetailFragment detail = parentact.getDealDetailFragment();

				Bundle b = new Bundle();
				b.putInt("justShowDetail", 1);
				detail.setArguments(b);

				detail.SetModel(deal);
				// The detail fragment is registered on the deal before Show is called, so the
				// deal's response reaches it.
				deal.addResponseListener(detail);
				deal.Show();

			}
		});

		deals = new DealsModel(mActivity);
		deals.addResponseListener(this);
		deals.getdeals(1, -1, 0);

		return view;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/appdeals-index")) {
			String[] keys = { "itemsTitle" };
			// Each response builds a fresh adapter over the current list and replaces the old one.
			// The eight view ids are passed along with the single key "itemsTitle".
			myListViewAdapter = new ImageListAdapter(mActivity,
					deals.getDeals(), R.layout.project_list_item_v3, keys,
					new int[] { R.id.txtProjectRate, R.id.txtProjectMonth,
							R.id.txtProjectTotalMoney, R.id.txtInfoProjecttitle,
							R.id.imgBackCircle, R.id.txtProjectType,
							R.id.imgDealStauts, R.id.lblInfoMonth });
			mListView.setAdapter(myListViewAdapter);
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Ends the footer spinner at once; no further page is requested.
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Ends the header spinner at once without reloading the list.
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
}

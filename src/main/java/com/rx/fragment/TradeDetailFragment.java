/*
 * Shows deals in a pull-to-refresh list and opens a deal's detail screen when a row is tapped.
 * onCreateView wires the pull listeners and the row click, then creates a DealsModel, registers
 * this fragment as its listener and requests the deals. When the "/appdeals-index" reply arrives,
 * OnMessageResponse binds the model's deals to the list through a new adapter. Pulling the header
 * or footer only stops the spinner and loads nothing new.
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
import com.rx.activity.DealsActivity;
import com.rx.adapter.ImageListAdapter;
import com.rx.model.DealModel;
import com.rx.model.DealsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeDetailFragment extends Fragment implements View.OnClickListener, BusinessResponse, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	public static final String key = "DealListFragment";
	
	private Activity mActivity = null;
	
	AbPullToRefreshView mAbPullToRefreshView;
	ListView mListView;
	
	DealsModel deals;
	
	private ImageListAdapter myListViewAdapter = null;
	
	private EcmobileApp application;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is cached because the row click listener and the response callback
		// both use it after this method returns.
		mActivity = getActivity();
		application = (EcmobileApp)mActivity.getApplication();
		
		View view = inflater.inflate(R.layout.pull_to_refresh_list, null);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		
        // The host must be a DealsActivity: it is asked to switch to DealDetailFragment and then
        // supplies that fragment, which receives the tapped deal model.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				 ((DealsActivity)mActivity).SelectFragment("DealDetailFragment", null);
				 // The list has no header views, so the position is the deal's index.
				 int real_index = position - mListView.getHeaderViewsCount();
				 DealModel deal = deals.getDeals().get(real_index);
				 DealDetailFragment dealdetail = ((DealsActivity)mActivity).getDealDetailFragment();
				 Bundle b = new Bundle();
				 // The flag travels in the detail fragment's arguments, while the deal itself is
				 // handed over by SetModel.
				 b.putInt("justShowDetail", 1);
				 dealdetail.setArguments(b);
				 dealdetail.SetModel(deal);
				 // The detail fragment becomes the deal's listener before Show() is called, so it
				 // is already registered for anything Show() triggers.
				 deal.addResponseListener(dealdetail);
				 deal.Show();
			}
        	
        });

		
		// A new model and request are made each time the view is created, and the reply comes back
		// through OnMessageResponse.
		deals = new DealsModel(mActivity);
		deals.addResponseListener(this);
		deals.getdeals(1, -1, 0);
		
		
		return view;
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		
        
        // Replies for any other URL are ignored, and each deals-index reply replaces the adapter
        // with a new one built from the current deals list.
        if ( url.endsWith("/appdeals-index") ) {
    		String[] items = {"itemsTitle"};
        	myListViewAdapter = new ImageListAdapter(mActivity, deals.getDeals(), R.layout.project_list_item_v3, items, 
        			new int[] {R.id.txtProjectRate,R.id.txtProjectMonth,R.id.txtProjectTotalMoney, R.id.txtInfoProjecttitle, R.id.imgBackCircle, R.id.txtProjectType, R.id.imgDealStauts, R.id.lblInfoMonth});
            mListView.setAdapter(myListViewAdapter);
        }

		
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer spinner is stopped at once and no further page is requested.
		mAbPullToRefreshView.onFooterLoadFinish();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Stops the header spinner at once without reloading the deals.
		mAbPullToRefreshView.onHeaderRefreshFinish();

	}	
}

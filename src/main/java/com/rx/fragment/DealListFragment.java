/*
 * Shows a pull-to-refresh list of deals loaded through a DealsModel that reports back to this
 * fragment. onCreateView sets up the views, registers the fragment as the model's listener and
 * requests deals, passing an experience flag taken from the arguments or 0 when there are none. A
 * response whose URL ends in "/appdeals-index" builds an ImageListAdapter over deals.getDeals().
 * Tapping a row switches the host DealsActivity to the detail fragment and hands that fragment the
 * tapped DealModel as both its model and the model's listener. The pull gestures only close their
 * progress indicators.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class DealListFragment extends Fragment implements View.OnClickListener, BusinessResponse,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {

    public static final String key = "DealListFragment";
    private Activity mActivity = null;
    private EcmobileApp application;
    
    AbPullToRefreshView mAbPullToRefreshView;
    ListView mListView;
    private ImageListAdapter myListViewAdapter = null;
    DealsModel deals;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        application = (EcmobileApp)mActivity.getApplication();

        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.pull_to_refresh_list, null);        
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView)view.findViewById(R.id.mListView);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        
        // The click handler indexes deals.getDeals() directly, which is the same list the adapter
        // is built on, so a row's position matches its DealModel.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				((DealsActivity)mActivity).SelectFragment("DealDetailFragment", null);
				// This only works after a list response has arrived, because rows exist only once
				// the adapter is set in OnMessageResponse.
				final DealModel deal = deals.getDeals().get(position);
				final DealDetailFragment detail = ((DealsActivity)mActivity).getDealDetailFragment();
				((DealsActivity)mActivity).SetisMain(false);
				Bundle b = new Bundle();
				// Flag value 1 under "justShowDetail" is read by the detail fragment through its
				// arguments.
				b.putInt("justShowDetail", 1);
				detail.setArguments(b);
				detail.SetModel(deal);
				// The detail fragment is made the deal's listener before Show() is called, so any
				// response that Show() triggers is delivered to it.
				deal.addResponseListener(detail);
			    deal.Show();
			}
		});
        deals = new DealsModel(mActivity);
        // The listener is added before getdeals is called, so the list response reaches
        // OnMessageResponse.
        deals.addResponseListener(this);
        Bundle d = this.getArguments();
        Log.i("js", "bbb");
        if (d == null){
        	deals.getdeals(1, -1, 0);
        	Log.i("js", "ccc");
        }else{
        	// Bundle.getInt returns 0 when "isexperience" is absent, so this branch matches the
        	// null-arguments branch in that case.
        	int isexp = d.getInt("isexperience");
        	Log.i("js", "ddd");
        deals.getdeals(1, -1, isexp);
        }
        return  view;
    }

    public void onClick(View v) {

    }

    /**
     * 通知回调
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses for other URLs are ignored; a new adapter is built on every matching response
        // instead of the old one being updated.
        if (url.endsWith("/appdeals-index")) {
        	
        	// One key and eight view ids are passed to ImageListAdapter, which decides how they
        	// map onto the row layout.
        	String[] keys = { "itemsTitle"};

			 myListViewAdapter = new ImageListAdapter(mActivity,
					deals.getDeals(),
					R.layout.project_list_item_v3, keys, new int[] {
							R.id.txtProjectRate, R.id.txtProjectMonth,
							R.id.txtProjectTotalMoney,
							R.id.txtInfoProjecttitle,
							R.id.imgBackCircle,
							R.id.txtProjectType,
							R.id.imgDealStauts,
							R.id.lblInfoMonth,
							});
			mListView.setAdapter(myListViewAdapter);
        }
    }
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
			// No further page is requested; pulling up only dismisses the footer indicator.
			mAbPullToRefreshView.onFooterLoadFinish();
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pulling down does not reload the list, it only dismisses the header indicator.
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
	

}

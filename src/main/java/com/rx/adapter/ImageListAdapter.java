/*
 * Binds a list of DealModel items to row views for a deal list. Each row shows the rate, the term
 * with its unit, the amount in units of ten thousand, the name and the loan type label. It also
 * shows either a round progress bar or a status icon, depending on the deal's status. Rows come
 * from convertView when one is offered, and the child views are found through AbViewHolder. The
 * constructor sets up an image loader with a 150 by 150 size limit and loading, error and empty
 * placeholders.
 */
package com.rx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.rx.R;
import com.rx.component.RoundProgressBar;
import com.rx.model.DealModel;

import java.text.DecimalFormat;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

	private static final boolean D = true;
	private List mData;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	private AbImageLoader mAbImageLoader = null;
	private static String TAG = "ImageListAdapter";

	/**
	 * data must hold DealModel objects. to must hold eight view ids in this order: rate, term,
	 * amount, title, progress bar, loan type, status icon, term unit.
	 */
	public ImageListAdapter(Context context, List data, int resource,
			String[] from, int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 创建一个AbImageLoader对象
		mAbImageLoader = AbImageLoader.newInstance(mContext);
		// 设置图片的宽高
		mAbImageLoader.setMaxWidth(150);
		mAbImageLoader.setMaxHeight(150);
		// 设置加载图片的缺省资源
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		// 设置加载出错的缺省资源
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		// 设置缺省资源显示的背景
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// A recycled row is reused as is, so every field below must be set on each call to
		// overwrite the old row's values.
		if (convertView == null)
			view = mInflater.inflate(mResource, parent, false);
		else
			view = convertView;

		// An element that is not a DealModel makes this cast throw ClassCastException.
		DealModel deal = (DealModel) mData.get(position);
		// 绑定数据

		TextView txtrate = AbViewHolder.get(view, mTo[0]);
		TextView txtmonth = AbViewHolder.get(view, mTo[1]);
		TextView txtmoney = AbViewHolder.get(view, mTo[2]);
		TextView txttitle = AbViewHolder.get(view, mTo[3]);
		RoundProgressBar bar = AbViewHolder.get(view, mTo[4]);
		TextView txtprojecttype = AbViewHolder.get(view, mTo[5]);
		ImageView dealstatus = AbViewHolder.get(view, mTo[6]);
		TextView lblInfoMonth = AbViewHolder.get(view, mTo[7]);

		// 年率
		txtrate.setText(Double.toString(deal.rate));
		// 期限
		txtmonth.setText(Integer.toString(deal.repay_time));
		// 金额（万）
		DecimalFormat df = new DecimalFormat("#.0");
		// The amount is shown in units of ten thousand with one decimal. For example, 125000
		// becomes 12.5, and 5000 becomes ".5", because "#" allows an empty integer part.
		txtmoney.setText(df.format(deal.borrow_amount / 10000.0));

		// 标题
		txttitle.setText(deal.name);

		// 状态为1时显示进度条，否则显示状态图标
		if (deal.deal_status == 1) {
			// Status 1 shows the progress bar; every other status shows the icon, whose image is
			// chosen by the checks below.
			dealstatus.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		} else {
			dealstatus.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
		}
		// Status 0 repeats the visibility of the else branch and sets the frozen icon.
		if (deal.deal_status == 0) {
			dealstatus.setImageResource(R.drawable.icon_frozen_blue);
			dealstatus.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
		}

		if (deal.deal_status == 1) {
			// 进度条
			bar.setMax(100);
			// The bar's maximum is 100, so progress_point is read as a percentage; the int cast
			// drops any fraction.
			bar.setProgress((int) (deal.progress_point));
		}

		if (deal.deal_status == 2) {
			dealstatus.setImageResource(R.drawable.icon_investment_full);
		}

		if (deal.deal_status == 4) {
			dealstatus.setImageResource(R.drawable.icon_project_green);
		}

		if (deal.deal_status == 5) {
			dealstatus.setImageResource(R.drawable.icon_project_wan);
		}
		// 标类型
		txtprojecttype.setText((deal.loantype == 1) ? "付息还本" : "等额本息");

		// 设置进度框
		mAbImageLoader.setLoadingView(view.findViewById(R.id.progressBar));

		// 期限单位
		lblInfoMonth.setText(deal.repay_timetype == 1 ? "个月" : "天");

		// The status icons for 2, 4 and 5 are set after the visibility choice, so they appear only
		// in icon mode.
		return view;
	}

}

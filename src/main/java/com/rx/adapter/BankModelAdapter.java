package com.rx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rx.model.BankModel;

import java.util.List;

/**
 * Spinner adapter showing each bank's name; position i is list item i.
 */
public class BankModelAdapter extends BaseAdapter {

	private Context mContext;
	private List<BankModel> mList;

	public BankModelAdapter(Context context, List<BankModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null)
			view = (TextView) LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		view.setText(mList.get(position).name);
		return view;
	}
}

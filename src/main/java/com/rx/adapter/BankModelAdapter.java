package com.rx.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rx.model.BankModel;

import java.util.List;

/**
 * Spinner adapter of the banks: each one's name, position i being list item i.
 */
public class BankModelAdapter extends ArrayAdapter<String> {

	public BankModelAdapter(Context context, List<BankModel> banks) {
		super(context, android.R.layout.simple_spinner_item);
		for (BankModel bank : banks)
			add(bank.name);
	}
}

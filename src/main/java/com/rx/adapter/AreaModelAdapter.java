package com.rx.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rx.model.AreaModel;

import java.util.List;

/**
 * Spinner adapter of the regions: each one's name, position i being list item i.
 */
public class AreaModelAdapter extends ArrayAdapter<String> {

	public AreaModelAdapter(Context context, List<AreaModel> areas) {
		super(context, android.R.layout.simple_spinner_item);
		for (AreaModel area : areas)
			add(area.name);
	}
}

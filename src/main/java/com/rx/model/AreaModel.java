/*
 * Holds one region entry (id, name, parent id) plus a list for child entries; BankModel.fromJson
 * builds these from each item of a reply's "region" array.
 */
package com.rx.model;

import android.content.Context;

import com.braneza.BeeFramework.model.RXBaseModel;
import com.braneza.ecmobile.protocol.RXSTATUS;

import java.util.ArrayList;
import java.util.List;

public class AreaModel extends RXBaseModel {

	public int id;
	public String name;
	public int pid;
	public RXSTATUS status;
	private Context context;
	public List<AreaModel> areas;

	public AreaModel(Context context) {
		super(context);
		this.context = context;
		// Opens the same "bankmodel" preference file that BankModel uses.
		shared = context.getSharedPreferences("bankmodel",
				context.MODE_PRIVATE);
		editor = shared.edit();
		areas = new ArrayList<AreaModel>();
	}

}

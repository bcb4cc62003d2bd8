/*
 * ListView adapter that shows each LinkRecord's title. Each bind attaches a
 * SchoolInfoClickListener holding this adapter and the row position. That listener later reads the
 * activity and items fields directly to start the detail screen.
 */
package com.belnedor.bpis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.LinkRecord;

import java.util.ArrayList;

/**
 * ListView adapter that shows each LinkRecord's title and opens its detail screen when tapped.
 */
public class SchoolInfoAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<LinkRecord> items;

	public SchoolInfoAdapter(Context context, ArrayList<LinkRecord> items) {
		super();
		// The context must be an Activity or this cast throws; the activity supplies the inflater
		// and is used by the click listener to start the next screen.
		this.activity = (Activity) context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated only when the ListView has no recycled view to pass in.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.school_info_list_item, null);
		final TextView txtTitle_SchoolInfo_item = (TextView) convertView
				.findViewById(R.id.txtTitle_SchoolInfo_item);
		txtTitle_SchoolInfo_item.setText(items.get(position).title);
		// A fresh listener replaces the one from the view's previous use, so a recycled row opens
		// the item at its current position.
		txtTitle_SchoolInfo_item.setOnClickListener(new SchoolInfoClickListener(this, position));

		return convertView;
	}

}

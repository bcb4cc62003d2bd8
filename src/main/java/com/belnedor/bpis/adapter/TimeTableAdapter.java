/*
 * RecyclerView adapter that shows one plain string per row in fragment_time_table_list_item. The
 * list is held by reference, and row count follows its size.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;

import java.util.ArrayList;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeTableViewHolder> {

	public Context context;
	/**
	 * Each string is shown as given, with no formatting.
	 */
	ArrayList<String> items;

	public TimeTableAdapter(ArrayList<String> items, Context context) {
		this.context = context;
		this.items = items;
	}

	@Override
	public TimeTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A null parent means the item layout's root params are ignored.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_time_table_list_item, null);
		return new TimeTableViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TimeTableViewHolder holder, final int position) {

		holder.headerText.setText(items.get(position));

	}

	/**
	 * Finds the header view once per inflated row; no click listener is registered, so the click
	 * methods are not triggered here.
	 */
	public class TimeTableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		LinearLayout lineLayout;
		public TextView headerText;

		public TimeTableViewHolder(View itemView) {

			super(itemView);
			lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout_timeTableListItem);
			headerText = (TextView) itemView.findViewById(R.id.txt_timeTableHeader);
		}

		@Override
		public void onClick(View view) {

		}

		@Override
		public boolean onLongClick(View view) {
			return false;
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}

/*
 * RecyclerView adapter for TimeTableEntry rows showing start time, end time and subject. A fourth
 * line depends on the "userType" stored in POCKET_TOKEN preferences. For "parent" it shows the
 * teacher's name, or hides the line when the name is empty. For "teacher" it shows the class name.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.TimeTableEntry;

import java.util.ArrayList;

public class TimeTableMsgAdapter extends RecyclerView.Adapter<TimeTableMsgAdapter.TimeTableMsgViewHolder> {

	public Context context;
	ArrayList<TimeTableEntry> items;

	public TimeTableMsgAdapter(ArrayList<TimeTableEntry> items, Context context) {
		this.context = context;
		this.items = items;
	}

	@Override
	public TimeTableMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_time_table_msg_list_item, null);
		return new TimeTableMsgViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TimeTableMsgViewHolder holder, final int position) {

		// Logs each entry's toString on every bind.
		Log.v("robinTime" , items.get(position).toString());

		holder.timeText.setText(items.get(position).timeStart);
		holder.endTimeText.setText(items.get(position).timeEnd);
		holder.subjectText.setText(items.get(position).subjectName);

		/* Method to check for  parent and teacher */
		SharedPreferences app_preferences = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
		String userType = app_preferences.getString("userType", "");
		Resources resources = context.getResources();
		if (userType.equals("parent") ) {

			String s = items.get(position).teacherName;
			// teacherName must be non-null here because isEmpty is called on it.
			if (s.isEmpty()) {
				holder.teacherText.setVisibility(View.GONE);
			} else {
				// Set back to VISIBLE because a recycled holder may have been hidden by an earlier
				// row with no teacher.
				holder.teacherText.setVisibility(View.VISIBLE);
				String teacherLabel = resources.getString(R.string.TimeTable_Details_Teacher);
				holder.teacherText.setText(teacherLabel + " " + items.get(position).teacherName);
			}
		} else if (userType.equals("teacher")) {

			String className = items.get(position).className;
			// The label and class name are joined with a space: label "Class" and className "8A"
			// give "Class 8A". Visibility is not changed in this branch.
			holder.teacherText.setText(resources.getString(R.string.TimeTable_Teacher_Details_Class) + " " + className);

		}
	}

	/**
	 * Holds the four text views found once per inflated row; no click listener is registered.
	 */
	public class TimeTableMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		LinearLayout lineLayout;
		public TextView timeText, subjectText, teacherText, endTimeText;

		public TimeTableMsgViewHolder(View itemView) {
			super(itemView);
			lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout_TimeTable_MSG);
			timeText = (TextView) itemView.findViewById(R.id.txt_time_MSG_TimeTable);
			subjectText = (TextView) itemView.findViewById(R.id.txt_subject_MSG_TimeTable);
			teacherText = (TextView) itemView.findViewById(R.id.txt_teacherName_MSG_TimeTable);
			endTimeText = (TextView) itemView.findViewById(R.id.txt_lectureEndTime_MSG_TimeTable);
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

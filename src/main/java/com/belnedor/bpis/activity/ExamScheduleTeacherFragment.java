/*
 * Shows a fixed list of grade names for teachers and passes row clicks to GradeItemClickListener.
 * The adapter uses the activity stored in onAttach, which runs before onCreateView.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ExamScheduleTeacherFragment extends androidx.fragment.app.Fragment
{
	ExamScheduleActivity activity;
	ListView listView;
	String title;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		Log.v("the freagment", "oncreate ");

		View v = inflater.inflate(R.layout.fragment_exam__fragment__teacher, container, false);
		listView = (ListView) v.findViewById(R.id.lst_exam_schedule_teacher);
		// The ten labels are built in code each time the view is created, so row position 0 is the
		// first standard and position 9 is the tenth.
		ArrayList<String> grades = new ArrayList<String>();
		grades.add("1st standard");
		grades.add("2nd standard");
		grades.add("3rd standard");
		grades.add("4th standard");
		grades.add("5th standard");
		grades.add("6th standard");
		grades.add("7th standard");
		grades.add("8th standard");
		grades.add("9th standard");
		grades.add("10th standard");


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.custom_listview_item,grades);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GradeItemClickListener(this));

		return v;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Because of this cast, the fragment can only be hosted by ExamScheduleActivity.
		this.activity = (ExamScheduleActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("the freagment", "oncreate ");

	}


}

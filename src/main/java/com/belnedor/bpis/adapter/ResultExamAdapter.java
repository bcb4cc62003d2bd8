/*
 * RecyclerView adapter showing each ExamSummary's examName in a row inflated from
 * resultexamadapter_list_item. The list is held by reference, not copied, and row count follows
 * its size. Each bind also writes the exam name to the verbose log.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.ExamSummary;

import java.util.ArrayList;

/**
 * One row per exam, showing its name.
 */
public class ResultExamAdapter extends RecyclerView.Adapter<ResultExamAdapter.ResultExamViewHolder> {

	public Context context;
	/**
	 * Adapter position maps straight to an index in this list.
	 */
	ArrayList<ExamSummary> exams;

	public ResultExamAdapter(ArrayList<ExamSummary> exams, Context context) {
		this.context = context;
		this.exams = exams;
	}

	@Override
	public ResultExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A null parent means the item layout's root params are ignored.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resultexamadapter_list_item, null);
		return new ResultExamViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ResultExamViewHolder holder, final int position) {

		// examName must be non-null, because Log rejects a null message.
		Log.v("robin", exams.get(position).examName);
		holder.examNameText.setText(exams.get(position).examName);

	}

	/**
	 * Looks up the exam name view once per inflated row; onClick and onLongClick are not
	 * registered as listeners, so they do not fire from this code.
	 */
	public class ResultExamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public TextView examNameText;

		public ResultExamViewHolder(View itemView) {
			super(itemView);
			examNameText = (TextView) itemView.findViewById(R.id.txt_examName_ResultsExam);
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
		return exams.size();
	}

}

/*
 * RecyclerView adapter over one ExamSummary's subjectMarks list. Each row gets its subject text
 * and a marks text chosen in order: "Absent", raw marks for grade rows, or "marks / marksOutOf".
 * Summary rows are then restyled bold and dark. For rows labelled "percentage" or "grade", the
 * marks text is replaced with the raw marks.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.ExamSummary;

/**
 * One row per entry in a single ExamSummary's subjectMarks, showing the subject and marks.
 * Summary rows are drawn bold.
 */
public class ResultDetailsAdapter extends RecyclerView.Adapter<ResultDetailsAdapter.ResultDetailsViewHolder> {

	public Context context;
	/**
	 * One exam's results; the row count is subjectMarks.size(), so subjectMarks must be non-null.
	 */
	ExamSummary results;

	public ResultDetailsAdapter(ExamSummary results, Context context) {
		this.context = context;
		this.results = results;
	}

	@Override
	public ResultDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.results_details_fragment_list_item, null);
		return new ResultDetailsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ResultDetailsViewHolder holder, final int position) {

		holder.subjectText.setText(results.subjectMarks.get(position).subjectName);

		// Matched case-insensitively and always shown as "Absent", whatever gradeRow or marksOutOf
		// say. marks must be non-null.
		if (results.subjectMarks.get(position).marks.toLowerCase().equals("absent")) {

			holder.marksText.setText("Absent");

		} else if (results.subjectMarks.get(position).gradeRow) {

			holder.marksText.setText(results.subjectMarks.get(position).marks);

		} else {

			// For example, marks "45" and marksOutOf "50" show "45 / 50".
			holder.marksText.setText(results.subjectMarks.get(position).marks + " / " + results.subjectMarks.get(position).marksOutOf);

		}

		// Styling runs after the marks text is set, so the summary branch can overwrite it.
		// Subject "Percentage" with marks "82.5" and marksOutOf "100" first gets "82.5 / 100",
		// then just "82.5". Marks "ABSENT" under subject "Grade" shows "ABSENT", not "Absent".
		if ((results.subjectMarks.get(position).summaryRow)) {

			holder.subjectText.setTextColor(Color.parseColor("#212121"));
			holder.subjectText.setTypeface(null, Typeface.BOLD);
			holder.marksText.setTypeface(null, Typeface.BOLD);

			// Compares the subject text just set, lowercased, so "Percentage" and "PERCENTAGE"
			// both match.
			if (holder.subjectText.getText().toString().toLowerCase().equals("percentage")) {

				holder.marksText.setText(results.subjectMarks.get(position).marks);

			}

			if (holder.subjectText.getText().toString().toLowerCase().equals("grade")) {

				holder.marksText.setText(results.subjectMarks.get(position).marks);

			}

		} else {

			// Typeface and color are reset on every non-summary bind because holders are recycled.
			// Without this, a row once bound as a summary would stay bold and dark.
			holder.subjectText.setTypeface(null, Typeface.NORMAL);
			holder.marksText.setTypeface(null, Typeface.NORMAL);
			holder.subjectText.setTextColor(context.getResources().getColor(R.color.colorPrimary));

		}

	}

	/**
	 * Holds the subject and marks views; no click listener is registered on them.
	 */
	public class ResultDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public TextView subjectText, marksText;

		public ResultDetailsViewHolder(View itemView) {
			super(itemView);
			subjectText = (TextView) itemView.findViewById(R.id.txtSubject_ResultDetailsAdpater);
			marksText = (TextView) itemView.findViewById(R.id.txtMarks_ResultDetailsAdpater);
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
		return results.subjectMarks.size();
	}

}

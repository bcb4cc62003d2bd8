/*
 * Lists CategoryRecords in a RecyclerView, one row per record, showing only its name.
 * ExamDetailsAdapter shows the items inside a single record; here each row is a whole record. The
 * list is the caller's and is read at every call. The holder finds its name view once, and its
 * click handlers do nothing.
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
import com.belnedor.bpis.model.CategoryRecord;

import java.util.ArrayList;

public class ExamScheduleAdapter extends RecyclerView.Adapter<ExamScheduleAdapter.ExamScheduleViewHolder>{

    public Context context;
    /**
     * This is the caller's list. Edits to it appear only after the adapter is notified.
     */
    ArrayList<CategoryRecord> exams;


    public ExamScheduleAdapter(ArrayList<CategoryRecord> exams, Context context){
        this.context = context;
        this.exams = exams;

    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    @Override
    public void onBindViewHolder(ExamScheduleViewHolder holder, final int position) {

        // Only the record's name is shown; its items are not read here.
        holder.examName.setText(exams.get(position).name);

    }

    @Override
    public ExamScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its root layout_ attributes are not applied.
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.fragment_exam_schedule_list_item, null);

        ExamScheduleViewHolder viewHolder = new ExamScheduleViewHolder(itemView);
        return viewHolder;

    }

    public class ExamScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView examName;

        LinearLayout layout;


        public ExamScheduleViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.lineLayout_examScheduleListItem);
            examName = (TextView) itemView.findViewById(R.id.txt_examName_examSchedule);

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onClick(View v) {


        }

    }
}

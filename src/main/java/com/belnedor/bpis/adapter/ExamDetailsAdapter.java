/*
 * Lists the items of a single CategoryRecord as exam rows showing time, date, subject and weekday.
 * Both the row count and each row's text come from examDetails.items, read at every call, so the
 * record passed in must carry a non-null items list. onCreateViewHolder inflates a row and the
 * holder finds its four text views once, so binding only copies strings. The holder's click
 * handlers do nothing.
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

public class ExamDetailsAdapter extends RecyclerView.Adapter<ExamDetailsAdapter.ExamDetailsViewHolder>{

    public Context context;
    /**
     * This is one record. Its items, not the record itself, become the rows.
     */
    CategoryRecord examDetails;


    public ExamDetailsAdapter(CategoryRecord examDetails, Context context){
        this.context = context;
        this.examDetails = examDetails;

    }

    @Override
    public int getItemCount() {
        return examDetails.items.size();
    }

    @Override
    public void onBindViewHolder(ExamDetailsViewHolder holder, final int position) {

        // Each field is copied as-is, with no formatting. A null value shows as an empty view.
        holder.startTime.setText(examDetails.items.get(position).examTime);
        holder.date.setText(examDetails.items.get(position).examDateDisplay);
        holder.subject.setText(examDetails.items.get(position).subjectName);
        holder.weekDay.setText(examDetails.items.get(position).weekday);


    }

    @Override
    public ExamDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the row root's layout_ attributes in XML are not
        // applied.
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.fragment_exam_details_list_item, null);

        ExamDetailsViewHolder viewHolder = new ExamDetailsViewHolder(itemView);
        return viewHolder;



    }

    public class ExamDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView startTime;
        public TextView subject;
        public TextView date;
        public TextView weekDay;

        LinearLayout layout;


        /**
         * Each view is found once here, so binding avoids findViewById on every scroll.
         */
        public ExamDetailsViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.lineLayout_listItem_examDetails);
            startTime = (TextView) itemView.findViewById(R.id.txt_Starttime_listItem_examDetails);
            subject = (TextView) itemView.findViewById(R.id.txt_subject_listItem_examDetails);
            date = (TextView) itemView.findViewById(R.id.txt_date_listItem_examDetails);
            weekDay = (TextView) itemView.findViewById(R.id.txt_weekDay_listItem_examDetails);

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

/*
 * Lists homework in a RecyclerView, showing each entry's title, subject, start date and end date.
 * The list is the caller's and is read at every call. onCreateViewHolder inflates a row and the
 * holder finds its four text views once. Each bind also stores that row's details in
 * currentDetail. The holder's click handlers do nothing.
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
import com.belnedor.bpis.model.Homework;

import java.util.ArrayList;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder>{

    public Context context;
    ArrayList<Homework> homeworks;

    /**
     * Each bind overwrites this, so it holds the details of whichever row was bound last. Binding
     * order follows RecyclerView's layout and scrolling, not the user's choice.
     */
    String currentDetail;


    public HomeworkAdapter(ArrayList<Homework> homeworks, Context context){
        this.context = context;
        this.homeworks = homeworks;
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, final int position) {

        holder.header.setText(homeworks.get(position).title);
        // The end date goes into the submission-date view.
        holder.submissionDate.setText(homeworks.get(position).endDate);
        holder.subject.setText(homeworks.get(position).subjectName);
        holder.startDate.setText(homeworks.get(position).startDate);
        currentDetail = homeworks.get(position).details;



    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its root layout_ attributes are not applied.
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.fragment_homework_list_item, null);

        HomeworkViewHolder viewHolder = new HomeworkViewHolder(itemView);
        return viewHolder;

    }

    public class HomeworkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView header;
        public TextView submissionDate;
        public TextView subject;
        public TextView startDate;

        LinearLayout layout;


        /**
         * The views are looked up once here, so binding only sets text.
         */
        public HomeworkViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.lineLayout_homeworkListItem);
            header = (TextView) itemView.findViewById(R.id.txt_HomeWorkHeader);
            submissionDate = (TextView) itemView.findViewById(R.id.txt_HomeWorkSubmissionDate);
            subject = (TextView) itemView.findViewById(R.id.txt_subject_HomeWork);
            startDate = (TextView) itemView.findViewById(R.id.txt_HomeWorkStartDate);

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

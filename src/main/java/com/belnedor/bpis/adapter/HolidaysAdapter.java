/*
 * Feeds a RecyclerView from the caller's Holiday list, read at every call. onCreateViewHolder
 * inflates a row and the holder finds its views once. onBindViewHolder sets the title and builds
 * the date line from the record's strings. The holder's onClick is empty and onLongClick returns
 * false.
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
import com.belnedor.bpis.model.Holiday;

import java.util.ArrayList;

/**
 * One row per holiday: the title, plus the date text built from noOfDays, dates and day names.
 */
public class HolidaysAdapter extends RecyclerView.Adapter<HolidaysAdapter.HolidayViewHolder>{

    public Context context;
    /**
     * This is the caller's list, shown only after the adapter is notified of changes.
     */
    ArrayList<Holiday> holidays;


    public HolidaysAdapter(ArrayList<Holiday> holidays, Context context){
        this.context = context;
        this.holidays = holidays;

    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, final int position) {

        holder.header.setText(holidays.get(position).name);

        // noOfDays "1" shows a single day. Any other value shows a range. For example, fromDate
        // "05-10" with fromDateDay "Monday" gives "05-10(Mon)".
        if (holidays.get(position).noOfDays.equals("1"))
        {
            // substring(0, 3) needs a day name of at least three characters, or it throws
            // StringIndexOutOfBoundsException.
            holder.messageText.setText(holidays.get(position).fromDate + "(" + holidays.get(position).fromDateDay.substring(0, 3) + ")");
        } else {
            // For example, fromDate "05-10" with "Monday" and toDate "07-10" with "Wednesday"
            // gives "05-10(Mon)  To  07-10(Wed)", with two spaces on each side of To. noOfDays is
            // compared as text, so "01" also takes this branch.
            holder.messageText.setText(holidays.get(position).fromDate + "(" + holidays.get(position).fromDateDay.substring(0, 3) + ")  To  " +holidays.get(position).toDate + "(" + holidays.get(position).toDateDay.substring(0, 3) + ")"  );

        }



    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the row root's layout_ attributes are not
        // applied.
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.fragment_holidays_list_item, null);

        HolidayViewHolder viewHolder = new HolidayViewHolder(itemView);
        return viewHolder;



    }

    public class HolidayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView header;
        public TextView messageText;

        LinearLayout layout;


        public HolidayViewHolder(View itemView) {
            super(itemView);

            // Each view is found once per holder, not on every bind.
            layout = (LinearLayout) itemView.findViewById(R.id.lineLayout_HolidaysListItem);
            header = (TextView) itemView.findViewById(R.id.txt_HolidaysHeader);
            messageText = (TextView) itemView.findViewById(R.id.txt_HolidaysMessageOnHeading);



        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        @Override
        public void onClick(View v) {


        }

    }


}

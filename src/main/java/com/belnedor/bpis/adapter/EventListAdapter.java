/*
 * Shows a list of Event records in a RecyclerView, one row per event with its name and a date
 * line. The adapter keeps the caller's list, so getItemCount and onBindViewHolder read it at every
 * call. onCreateViewHolder inflates a row and the holder looks up its text views once, so binding
 * only sets text. The holder's onClick is empty and onLongClick returns false.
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
import com.belnedor.bpis.model.Event;

import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder>{

    public Context context;
    /**
     * This is the caller's list itself. Changes to it reach the screen only after the adapter is
     * notified of them.
     */
    ArrayList<Event> events;


    public EventListAdapter(ArrayList<Event> events, Context context){
        this.context = context;
        this.events = events;

    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, final int position) {

        holder.headerText.setText(events.get(position).name);
        // The date is prefixed as-is. For example, date "12-05" shows as "On 12-05".
        holder.dateText.setText("On " + events.get(position).date);


    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent. Because of that, the layout_ attributes on the row's
        // root element in XML are not applied, and RecyclerView gives the row default layout
        // params.
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.fragment_event_list_item, null);

        EventViewHolder viewHolder = new EventViewHolder(itemView);
        return viewHolder;



    }

    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView headerText;
        public TextView dateText;

        LinearLayout layout;


        public EventViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.lineLayout_eventListItem);
            headerText = (TextView) itemView.findViewById(R.id.txt_eventHeader);
            dateText = (TextView) itemView.findViewById(R.id.txt_eventMessage_DateOnHeading);



        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public void onClick(View v) {


        }

    }
}

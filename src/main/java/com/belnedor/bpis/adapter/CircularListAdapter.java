/*
 * Binds circulars to RecyclerView rows with subject, details and date, and stores the id of each
 * circular in currentKey as it is bound.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Circular;

import java.util.ArrayList;

/**
 * Adapter for Circulars List
 */

public class CircularListAdapter extends RecyclerView.Adapter<CircularListAdapter.CircularViewHolder> {
    ArrayList<Circular> circulars ;
    /**
     * Holds the id from the most recent onBindViewHolder call, which while scrolling can be any
     * row the RecyclerView just bound, not necessarily one the user selected.
     */
    String currentKey;
    public Context context;

    public CircularListAdapter(ArrayList<Circular> circulars, Context context) {
        this.context = context;
        this.circulars = circulars;
    }

    @Override
    public CircularViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // A null parent leaves the row root's XML layout width and height unapplied, and the
        // layout manager supplies defaults.
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate
                (R.layout.fragment_circular_list_item,null);
        // create ViewHolder

        return new CircularViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CircularViewHolder holder, int position) {

        holder.subjectView.setText(circulars.get(position).subject);
          Spanned html = Html.fromHtml(circulars.get(position).details);
        // Calling toString on the Spanned drops its styling, so tags vanish and only plain text
        // shows: <b>Holiday</b> on Friday reads as Holiday on Friday.
        holder.detailsView.setText(html.toString());
        holder.dateView.setText(circulars.get(position).date);
        currentKey=circulars.get(position).id;
    }

    public class CircularViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        LinearLayout itemLayout ;
        public TextView subjectView,detailsView,dateView;

        public CircularViewHolder(View v) {
            super(v);
            itemLayout=(LinearLayout)v.findViewById(R.id.lineLayout_homeworkListItem);
            subjectView = (TextView) v.findViewById(R.id.txt_subject_Circular);
            detailsView = (TextView) v.findViewById(R.id.txt_circular_details);
            dateView=(TextView)v.findViewById(R.id.txt_circular_date);
        }
        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View view) {

            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
    @Override
    public int getItemCount() {
        return circulars.size();
    }
}

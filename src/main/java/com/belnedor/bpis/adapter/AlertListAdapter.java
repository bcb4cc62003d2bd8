/*
 * Binds a list of alerts to RecyclerView rows, each showing the heading, the message rendered from
 * HTML and the date. The message is bold unless the alert's isViewed marks it as read.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Alert;

import java.util.ArrayList;

/**
 * Adapter for Alerts List
 */

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.AlertViewHolder> {

    ArrayList<Alert> items;
    public Context context;

    public AlertListAdapter (ArrayList<Alert> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Inflating with a null parent drops the row root's XML layout width and height, so the
        // RecyclerView's layout manager supplies default layout params.
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_alert_list_item, null);
        return new AlertViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {

        // isViewed must not be null. Unread alerts are bold; only "yes" or "1" set the normal style.
        holder.messageView.setTypeface(null, Typeface.BOLD);
        // Bold is set before these checks on every bind because holders are recycled: a holder
        // last used for a read alert would otherwise keep the normal style. A value of "no" or "0"
        // stays bold.
        if(items.get(position).isViewed.equals("yes")){
            holder.messageView.setTypeface(null, Typeface.NORMAL);
        }
        if(items.get(position).isViewed.equals("1")){
            holder.messageView.setTypeface(null, Typeface.NORMAL);
        }

        holder.headerView.setText(items.get(position).heading);
        // Html.fromHtml turns tags in the message into styled spans, so <b>Exam</b> shows as bold
        // text rather than markup.
        Spanned html = Html.fromHtml(items.get(position).message);
        holder.messageView.setText(html);
        holder.dateView.setText(items.get(position).alertDate);
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        public TextView headerView,messageView,dateView;
        LinearLayout itemLayout ;

        public AlertViewHolder(View v) {
            super(v);
            itemLayout=(LinearLayout)v.findViewById(R.id.lineLayout_alertListItem);
            headerView = (TextView) v.findViewById(R.id.txt_alertHeader);
            messageView = (TextView) v.findViewById(R.id.txt_alertMessageOnHeading);
            dateView=(TextView)v.findViewById(R.id.msg_Date_OnList_Alert);
            headerView.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            messageView.setOnClickListener(this);
            headerView.setOnLongClickListener(this);
            messageView.setOnLongClickListener(this);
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
        return items.size();
    }
}

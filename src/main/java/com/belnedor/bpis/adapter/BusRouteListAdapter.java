/*
 * Binds bus route records to RecyclerView rows, showing only each record's label in the row
 * header.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.TripleRecord;

import java.util.ArrayList;

/**
 * Adapter for Buses Routes List
 */
public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.BusRouteViewHolder> {

    ArrayList<TripleRecord> routes;
    public Context context;

    public BusRouteListAdapter(ArrayList<TripleRecord> routes, Context context) {
        this.context = context;
        this.routes = routes;
    }

    @Override
    public BusRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row root's XML layout width and height are not applied, and the
        // layout manager supplies defaults.
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate
                (R.layout.fragment_busroute_listitem,null);
        // create ViewHolder
        BusRouteViewHolder itemViewHolder = new BusRouteViewHolder(v);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(BusRouteViewHolder holder, int position) {
        // Each bind logs its position, once per row shown or rebound while scrolling.
        Log.v("bind",String.valueOf(position));
        holder.routeHeader.setText(routes.get(position).label);
    }


    public class BusRouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        LinearLayout itemLayout;
        public TextView routeHeader;

        public BusRouteViewHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.lineLayout_routeListItem);
            routeHeader = (TextView) v.findViewById(R.id.txt_routeHeader);
        }

        @Override
        public boolean onLongClick(View v) {

            return false;
        }
        @Override
        public void onClick(View v) {

        }

    }


    @Override
    public int getItemCount() {
        // The row count follows the list directly, so changes to routes show only after a notify
        // call on this adapter.
        return routes.size();
    }
}

/*
 * RecyclerView adapter showing each TransportRoute's routeName in rows from
 * fragment_trasport_list_item. The list is held by reference, so the caller must notify the
 * adapter after changing it.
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
import com.belnedor.bpis.model.TransportRoute;

import java.util.ArrayList;

/**
 * One row per TransportRoute, showing its title.
 */
public class TransportAdapter extends RecyclerView.Adapter<TransportAdapter.TransportViewHolder> {

    public Context context;
    /**
     * Adapter position maps straight to an index here.
     */
    ArrayList<TransportRoute> items;

    public TransportAdapter(ArrayList<TransportRoute> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransportViewHolder holder, final int position) {

        holder.headerText.setText(items.get(position).routeName);
    }

    @Override
    public TransportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the item layout's root params are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trasport_list_item, null);
        return new TransportViewHolder(view);
    }

    /**
     * Finds the layout and header views once per inflated row; no click listener is registered, so
     * onClick and onLongClick do not fire from here.
     */
    public class TransportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        LinearLayout lineLayout;
        public TextView headerText;

        public TransportViewHolder(View itemView) {
            super(itemView);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout_TransportListItem);
            headerText = (TextView) itemView.findViewById(R.id.txt_transportHeader);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

}

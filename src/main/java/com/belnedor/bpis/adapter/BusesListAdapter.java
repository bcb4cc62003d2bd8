package com.belnedor.bpis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedor.bpis.activity.BaseActivity;
import com.belnedor.bpis.activity.BusesLocationListActivity;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.BusLocation;

import java.util.ArrayList;

/**
 * Buses List Adapter for Buses Location List
 */
public class BusesListAdapter extends BaseAdapter{

     ArrayList<BusLocation> buses;
    public Context context;
    Activity activity;
    public LinearLayout boxLayout;

    /**
     * Rows read busFilter from the activity, so it must be a BusesLocationListActivity.
     */
    public BusesListAdapter(ArrayList<BusLocation> buses, Context context) {
        this.context = context;
        this.buses = buses;
        // Must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public int getCount() {
        return buses.size();
    }

    @Override
    public Object getItem(int position) {
        return buses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, so ids cannot tell rows apart.
        return 0;
    }

    /** Heading rows and bus rows have their own layouts, so the list recycles each apart. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return buses.get(position).title.equals("BusRoutes") ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // title must not be null. The value "BusRoutes" marks a heading row with its own layout and
        // no text binding.
        String textLabel = buses.get(position).title;
        LayoutInflater inflater = activity.getLayoutInflater();

        /**
         * Check if List Item Contents is Heading
         */
        if (textLabel.equals("BusRoutes")) {
            if (view == null)
                view = inflater.inflate(R.layout.buses_route_list_item1, null);
        } else {
            if (view == null)
                 view = inflater.inflate(R.layout.buseslistitem, null);
            TextView textView = (TextView) view.findViewById(R.id.txtLabelBusList);
            // This field holds the box of the most recently bound bus row only.
            boxLayout=(LinearLayout)  view.findViewById(R.id.boxItemBusList);
            textView.setText(textLabel);

            /**
             * Check if a BusRoute is tapped Previously
             */
            String current=((BusesLocationListActivity)activity).busFilter;
                // The tapped bus is highlighted grey. Other rows are reset to the border drawable
                // because recycled rows may still carry the grey background.
                if((current!=null) && (current.equals(textLabel))){
                    Log.v("buss",((BusesLocationListActivity)activity).busFilter);
                     boxLayout.setBackgroundColor(Color.parseColor("#d7d7d7"));
                }
                else {
                    boxLayout.setBackgroundResource(R.drawable.border_searchview);
            }
        }

        return view;

    }



}

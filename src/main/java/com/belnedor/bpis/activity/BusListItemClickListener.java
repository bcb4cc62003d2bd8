/*
 * Handles a tap on a row of the bus list. It shades the tapped row grey and stores the row's title
 * as the activity's busFilter. It then opens the bus routes screen when the title is "BusRoutes",
 * or otherwise the map tracker with that row's vehicle id.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

class BusListItemClickListener implements AdapterView.OnItemClickListener
{
    final BusesLocationListActivity activity;

    BusListItemClickListener(BusesLocationListActivity activity)
    {   this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {   String filter = activity.busList.get(position).title;
        // The cast requires each row's root view to be a LinearLayout; any other row layout throws
        // ClassCastException here.
        LinearLayout itemLayout = (LinearLayout)view;
        View boxLayout = itemLayout.findViewById(R.id.boxItemBusList);
        boxLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));
        activity.busFilter = activity.busList.get(position).title;
        if(filter.equals("BusRoutes"))
        {   activity.startActivity(new Intent(activity.getApplicationContext(),BusRoutesActivity.class)); }
        else
        {   Intent mapsActivity = new Intent(activity, BusTracker_MapsActivity.class);
            // The tracker receives the vehicle id under the "vehicle_ID" extra key.
            mapsActivity.putExtra("vehicle_ID", activity.busList.get(position).vehicleId);
            activity.startActivity(mapsActivity); }
    }
}

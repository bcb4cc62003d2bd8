/*
 * Click handler that sends every click on its view to the map activity given at construction,
 * which then shows its map type dialog.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class MapTypeChooserClickListener implements View.OnClickListener
{
    final BusTracker_MapsActivity mapActivity;
    MapTypeChooserClickListener(BusTracker_MapsActivity activity)
    {
        this.mapActivity = activity;
    }
    @Override
    public void onClick(View v) {
        mapActivity.showMapTypeDialog();
    }
}

/*
 * Map click handler that shows or hides the map's zoom controls and the activity's floating
 * button, and keeps the activity's active flag in step with them.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MapTapListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener
{
    final BusTracker_MapsActivity activity;

    MapTapListener(BusTracker_MapsActivity activity) {
        this.activity = activity;
    }

    // toggles the map controls and the button on each tap
    @Override
    public void onMapClick(LatLng latLng) {
        // When the flag is true, the controls are currently hidden, so this tap shows them and
        // clears the flag.
        if(activity.active) {
            activity.map.getUiSettings().setZoomControlsEnabled(true);
            activity.fab.setVisibility(View.VISIBLE);
            activity.active = false;
        } else {
            activity.map.getUiSettings().setZoomControlsEnabled(false);
            activity.fab.setVisibility(View.GONE);
            activity.active = true;
        }
    }
}

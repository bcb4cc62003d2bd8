package com.belnedor.bpis.activity;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MapTapListener implements com.google.android.gms.maps.c_2.a_2
{
    final BusTracker_MapsActivity activity;

    MapTapListener(BusTracker_MapsActivity activity) {
        this.activity = activity;
    }

    // toggles the map controls and the button on each tap
    @Override
    public void a(LatLng latLng) {
        // active true goes with a hidden button; this branch shows it and clears the flag, so
        // successive taps alternate the two states.
        if(activity.active) {
            activity.map.c().a(true);
            activity.fab.setVisibility(View.VISIBLE);
            activity.active = false;
        } else {
            activity.map.c().a(false);
            activity.fab.setVisibility(View.GONE);
            activity.active = true;
        }
    }
}

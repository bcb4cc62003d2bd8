package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;

/**
 * Calls setMapType(1) on the map, checks its own radio button and closes dialog. The argument is the
 * same for every instance.
 */
class NormalMapTypeListener implements View.OnClickListener {
    final BusTracker_MapsActivity mapActivity;
    final RadioButton radioButton;

    NormalMapTypeListener(BusTracker_MapsActivity mapsActivity, RadioButton rb) {
        this.mapActivity = mapsActivity;
        this.radioButton = rb;
    }

    @Override
    public void onClick(View view) {

        mapActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        radioButton.setChecked(true);
        mapActivity.dialog.dismiss();
    }
}

package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * Calls setMapType(1) on the map, checks its own radio button and closes dialog. The argument is the
 * same for every instance.
 */
class RadioOptionClickListener implements View.OnClickListener {
    final BusTracker_MapsActivity mapActivity;
    final RadioButton radioButton;

    RadioOptionClickListener(BusTracker_MapsActivity mapsActivity, RadioButton rb) {
        this.mapActivity = mapsActivity;
        this.radioButton = rb;
    }

    @Override
    public void onClick(View view) {

        mapActivity.map.setMapType(1);
        radioButton.setChecked(true);
        mapActivity.dialog.dismiss();
    }
}

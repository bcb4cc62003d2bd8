/*
 * Satellite choice in the map-type dialog. It reads the activity's map and dialog at click time,
 * so both must already exist when it is tapped.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map-type option. Calls map.setMapType(2), marks its own radio checked, then dismisses activity.dialog.
 */
class SatelliteMapTypeListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    SatelliteMapTypeListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // The radio passed in at construction is checked, not the clicked view.
        radio.setChecked(true);
        activity.dialog.dismiss();
    }
}

/*
 * One option of the map-type chooser dialog. It works on the activity's map and dialog fields, so
 * both must be set before the option can be tapped.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map-type option. Calls map.setMapType(4), marks its own radio checked, then dismisses activity.dialog.
 */
class HybridMapTypeListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    HybridMapTypeListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        radio.setChecked(true);
        // Dismissal comes last, so the map type and radio state are already updated when the
        // chooser closes.
        activity.dialog.dismiss();
    }
}

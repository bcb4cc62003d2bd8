/*
 * Terrain choice in the map-type dialog. The activity's map and dialog are read only on click, so
 * both need to be set by then.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map-type option. Calls map.setMapType(3), marks its own radio checked, then dismisses activity.dialog.
 */
class TerrainMapTypeListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    TerrainMapTypeListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // Only the radio given to the constructor is checked here, whatever view was tapped.
        radio.setChecked(true);
        activity.dialog.dismiss();
    }
}

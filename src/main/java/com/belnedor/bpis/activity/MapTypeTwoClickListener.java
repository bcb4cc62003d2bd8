package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * Map-type option. Calls map.setMapType(2), marks its own radio checked, then dismisses activity.dialog.
 */
class MapTypeTwoClickListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    MapTypeTwoClickListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(2);
        radio.setChecked(true);
        activity.dialog.dismiss();
    }
}

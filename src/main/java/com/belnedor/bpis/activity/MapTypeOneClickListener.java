package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * Map-type option. Calls map.setMapType(4), marks its own radio checked, then dismisses activity.dialog.
 */
class MapTypeOneClickListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    MapTypeOneClickListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(4);
        radio.setChecked(true);
        activity.dialog.dismiss();
    }
}

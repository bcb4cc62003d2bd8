package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * Map-type option. Calls map.setMapType(3), marks its own radio checked, then dismisses activity.dialog.
 */
class MapTypeThreeClickListener implements View.OnClickListener
{
    final BusTracker_MapsActivity activity;
    final RadioButton radio;

    MapTypeThreeClickListener(BusTracker_MapsActivity activity, RadioButton radio)
    { this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    { activity.map.setMapType(3);
        radio.setChecked(true);
        activity.dialog.dismiss();
    }
}

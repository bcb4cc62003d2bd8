/*
 * Dialog button handler whose only action is cancelling the dialog in which the button was
 * pressed, which closes that dialog.
 */
package com.belnedor.bpis.activity;

import android.content.DialogInterface;

class LocationErrorOkListener implements DialogInterface.OnClickListener {
    final BusTracker_MapsActivity mapActivity;
    LocationErrorOkListener(BusTracker_MapsActivity activity){
        mapActivity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

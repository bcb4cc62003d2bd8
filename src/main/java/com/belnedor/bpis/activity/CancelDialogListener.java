/*
 * Click handler for a bus-route dialog button that cancels the dialog it was constructed with,
 * closing it without taking any other action.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final BusRouteListFragment owner;
    final Dialog dialog;

    CancelDialogListener(BusRouteListFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

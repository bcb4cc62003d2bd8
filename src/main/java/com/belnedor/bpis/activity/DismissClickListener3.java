package com.belnedor.bpis.activity;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final BusRouteListFragment owner;

    DismissClickListener3(BusRouteListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only closes the permission dialog; unlike CancelClickListener, it asks for no
        // permission.
        owner.permissionDialog.cancel();
    }
}

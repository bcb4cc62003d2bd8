package com.belnedor.bpis.activity;

import android.view.View;

class RoutePermissionCancelListener implements View.OnClickListener {
    final BusRouteListFragment owner;

    RoutePermissionCancelListener(BusRouteListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only closes the permission dialog; unlike RoutePermissionProceedListener, it asks for no
        // permission.
        owner.permissionDialog.cancel();
    }
}

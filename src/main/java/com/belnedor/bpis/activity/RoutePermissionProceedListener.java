/*
 * Closes the fragment's permission dialog, then asks the fragment to request storage permission.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class RoutePermissionProceedListener implements View.OnClickListener {
    final BusRouteListFragment owner;

    RoutePermissionProceedListener(BusRouteListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.permissionDialog.cancel();
        owner.requestStoragePermission();
    }
}

/*
 * Click handler for a bus-route dialog. It cancels the dialog, opens the system app-details
 * settings screen for this app's package and finishes the fragment's activity.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class SettingsDialogListener implements View.OnClickListener {
    final BusRouteListFragment owner;
    final Dialog dialog;

    SettingsDialogListener(BusRouteListFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from the owner's busRoutesActivity, so the settings page opened
        // is for this app.
        Uri uri = Uri.fromParts("package", owner.busRoutesActivity.getPackageName(), null);
        intent.setData(uri);
        owner.startActivity(intent);
        owner.getActivity().finish();
    }
}

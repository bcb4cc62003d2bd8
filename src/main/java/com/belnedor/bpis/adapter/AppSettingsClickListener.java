/*
 * Cancels the permission dialog, opens the system app-details settings page for this app, and
 * finishes the AlbumPhotoPagerAdapter's activity.
 */
package com.belnedor.bpis.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dialog Click Listener to Navigate to App Settings Page
 */
class AppSettingsClickListener implements View.OnClickListener {
    final AlbumPhotoPagerAdapter owner;
    final Dialog dialog;

    AppSettingsClickListener(AlbumPhotoPagerAdapter adapter, Dialog newDialog) {
        owner=adapter;
        dialog=newDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen identifies the app by a package: URI built from the activity's
        // package name.
        Uri uri = Uri.fromParts("package",
                owner.activity.getPackageName(), null);
        intent.setData(uri);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}

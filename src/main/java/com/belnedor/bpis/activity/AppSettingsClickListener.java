/*
 * Handles a button in the homework fragment's settings prompt. It cancels the dialog, opens the
 * system app-details screen for this app, and finishes the hosting activity.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
    final HomeWorkMessageFragment permissionFragment;
    final Dialog dialog;

    AppSettingsClickListener(HomeWorkMessageFragment msgFragment, Dialog sendDialog)
    {
        permissionFragment=msgFragment;
        dialog=sendDialog;

    }

    @Override
    public void onClick(View view)
    {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI holding this app's package name makes
        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
        Uri uri = Uri.fromParts("package",
                permissionFragment.activity.getPackageName(), null);
        intent.setData(uri);

        permissionFragment.startActivity(intent);
        // The activity finishes right after settings is started, so it is not kept to return to.
        permissionFragment.getActivity().finish();

    }

}

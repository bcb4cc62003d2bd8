/*
 * Handles the App Settings button of the dialog that AlertMessageFragment shows after the storage
 * permission is denied. It closes that dialog, opens the system details page for this app's
 * package, and then finishes the activity holding the fragment.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * "App Settings" listener; jumps to the system app-info screen and finishes
 * the host activity.
 */
class AlertAppSettingsListener implements View.OnClickListener {

    private final AlertMessageFragment owner;
    private final Dialog dialog;

    AlertAppSettingsListener(AlertMessageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's own package name points the details intent at this
        // app rather than at the general settings list.
        Uri uri = Uri.fromParts("package", owner.host.getPackageName(), null);
        intent.setData(uri);
        owner.startActivity(intent);
        owner.getActivity().finish();
    }
}

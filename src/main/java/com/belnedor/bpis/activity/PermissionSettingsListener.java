package com.belnedor.bpis.activity;

import android.content.DialogInterface;

/**
 * Both buttons of the permission explanation: OK asks for the permissions again, Cancel only
 * closes the dialog.
 */
class PermissionSettingsListener implements DialogInterface.OnClickListener {

    final SchoolInfoActivity activity;

    PermissionSettingsListener(SchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestPermissions();
        }
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Proceed listener for the permission info dialog; closes the dialog and
 * requests the storage permission.
 */
class PermissionProceedListener implements View.OnClickListener {

    private final AlertMessageFragment owner;

    PermissionProceedListener(AlertMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Close the info dialog first so it is not still on screen when the system permission
        // prompt appears.
        owner.permissionDialog.cancel();
        owner.requestStoragePermission();
    }
}

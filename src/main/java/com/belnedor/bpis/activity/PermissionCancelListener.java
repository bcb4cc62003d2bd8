/*
 * Cancel button of the storage permission info dialog: it cancels the fragment's stored
 * permissionDialog and requests nothing, so no download follows.
 */
package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Cancel listener for the permission info dialog.
 */
class PermissionCancelListener implements View.OnClickListener {

    private final AlertMessageFragment owner;

    PermissionCancelListener(AlertMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.permissionDialog.cancel();
    }
}

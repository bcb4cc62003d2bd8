/*
 * Retry button for HomeWorkMessageFragment's permission dialog. It closes the dialog held in
 * permissionDialog, then asks the fragment to request storage permission again.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class PermissionRetryClickListener implements View.OnClickListener {
    final HomeWorkMessageFragment permissionFragment;
    PermissionRetryClickListener(HomeWorkMessageFragment hwFragment)
    {
        permissionFragment=hwFragment;
    }

    @Override
    public void onClick(View v)
    {
        permissionFragment.permissionDialog.cancel();
        permissionFragment.requestStoragePermission();

    }
}

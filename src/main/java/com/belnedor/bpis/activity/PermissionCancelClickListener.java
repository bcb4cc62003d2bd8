/*
 * Cancel button for HomeWorkMessageFragment's permission dialog. It closes the dialog held in the
 * fragment's permissionDialog field and requests nothing, so that field must be set before any
 * click.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class PermissionCancelClickListener implements View.OnClickListener {
    final HomeWorkMessageFragment permissionFragment;
    PermissionCancelClickListener(HomeWorkMessageFragment hwFragment)
    {
        permissionFragment=hwFragment;
    }
    @Override
    public void onClick(View v)
    {
        permissionFragment.permissionDialog.cancel();
    }
}

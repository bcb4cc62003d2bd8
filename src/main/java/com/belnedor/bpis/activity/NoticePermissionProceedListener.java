/*
 * Click handler for the owner fragment's permission dialog: it cancels permissionDialog first,
 * then calls requestStoragePermission.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class NoticePermissionProceedListener implements View.OnClickListener
{
    final NoticeMessageFragment owner;
    NoticePermissionProceedListener(NoticeMessageFragment owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.permissionDialog.cancel();
        owner.requestStoragePermission();
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Closes the permission dialog first, then asks for storage permission again.
 */
class NoticeBackClickListener implements View.OnClickListener
{
    final NoticeMessageFragment owner;
    NoticeBackClickListener(NoticeMessageFragment rb)
    {
        this.owner = rb;
    }
    @Override
    public void onClick(View v) {
        owner.permissionDialog.cancel();
        owner.requestStoragePermission();
    }
}

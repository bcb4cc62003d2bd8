/*
 * Closes the owning fragment's permission dialog on click, reading the dialog from the fragment
 * only when the click happens.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener
{
    final NoticeMessageFragment owner;

    DialogCancelListener(NoticeMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.permissionDialog.cancel();
    }
}

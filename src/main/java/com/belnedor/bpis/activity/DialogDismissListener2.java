package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener
{
    final Dialog dialog;
    final NoticeMessageFragment owner;

    DialogDismissListener2(NoticeMessageFragment owner,Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Cancels the dialog passed in at construction, not the owner's permissionDialog.
        dialog.cancel();
    }
}

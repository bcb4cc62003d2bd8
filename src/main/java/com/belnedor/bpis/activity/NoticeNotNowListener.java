/*
 * Button handler that cancels the dialog passed in at construction and does nothing else.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class NoticeNotNowListener implements View.OnClickListener
{
    final Dialog dialog;
    final NoticeMessageFragment owner;

    NoticeNotNowListener(NoticeMessageFragment owner,Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
    }
}

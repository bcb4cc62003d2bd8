package com.belnedor.bpis.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog Click Listener to Dismiss dialog showing settings
 * To Request  Permission
 */
class DismissDialogClickListener implements View.OnClickListener {
    final AlbumPhotoPagerAdapter owner;
    final Dialog dialog;

    DismissDialogClickListener(AlbumPhotoPagerAdapter adapter, Dialog newdialog) {
        owner=adapter;
        dialog=newdialog;
    }

    /**
     * Only cancels the dialog. The owner adapter is held, but this click does nothing else with
     * it.
     */
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

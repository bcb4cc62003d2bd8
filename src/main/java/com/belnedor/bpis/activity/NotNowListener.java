package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "Not Now" listener for the app-settings dialog on the alerts screen.
 */
class NotNowListener implements View.OnClickListener {

    private final AlertMessageFragment owner;
    private final Dialog dialog;

    NotNowListener(AlertMessageFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This only closes the settings dialog. The permission stays denied and the owner is left
        // untouched.
        dialog.cancel();
    }
}

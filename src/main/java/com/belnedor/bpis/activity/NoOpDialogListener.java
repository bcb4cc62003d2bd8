/*
 * Button callback with an empty body, so a click on it changes nothing in LoginActivity or the
 * dialog.
 */
package com.belnedor.bpis.activity;

import android.content.DialogInterface;

/**
 * No-op button listener for a login dialog.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

    private final LoginActivity lA;

    NoOpDialogListener(LoginActivity lA) {
        this.lA = lA;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

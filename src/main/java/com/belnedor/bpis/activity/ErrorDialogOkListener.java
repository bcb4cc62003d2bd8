package com.belnedor.bpis.activity;

import android.view.View;

/**
 * OK button listener for the error dialog; dismisses it.
 */
class ErrorDialogOkListener implements View.OnClickListener {

    private final CreateEventFragment owner;

    ErrorDialogOkListener(CreateEventFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // showErrorDialog makes this dialog non-cancelable, so this button is the only way to
        // close it.
        owner.errorDialog.dismiss();
    }
}

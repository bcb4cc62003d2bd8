package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Dismisses the update dialog without doing anything else.
 */
class LoginDismissListener implements View.OnClickListener {

    private final LoginActivity lA;

    LoginDismissListener(LoginActivity lA) {
        this.lA = lA;
    }

    @Override
    public void onClick(View view) {
        // Closes the update dialog and leaves the user on the login screen.
        lA.updateDialog.dismiss();
    }
}

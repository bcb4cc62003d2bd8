package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Button listener on the update password activity; passes "SHOW" and then
 * runs the password update.
 */
class UpdatePasswordClickListener implements View.OnClickListener {

    private final UpdatePasswordActivity activity;

    UpdatePasswordClickListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The spinner shows before updatePassword starts; onResult dismisses it.
        activity.showSpinner("SHOW");
        activity.updatePassword();
    }
}

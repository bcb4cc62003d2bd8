/*
 * Starts ForgotPasswordActivity from the login screen with an explicit intent, without finishing
 * the login activity.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ForgotPasswordActivity.class));
    }
}

/*
 * Forwards each click on the view it is attached to into submitForgotPassword on the fragment
 * given at construction, ignoring the clicked view.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ForgotPasswordSubmitClickListener implements View.OnClickListener {

    final ForgotPasswordUsernameFragment callback;

    ForgotPasswordSubmitClickListener(ForgotPasswordUsernameFragment fragment) {
        this.callback = fragment;
    }

    @Override
    public void onClick(View view) {
        callback.submitForgotPassword();
    }
}

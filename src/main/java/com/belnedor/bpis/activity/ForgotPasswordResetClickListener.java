/*
 * Passes a click on the reset button to the fragment's submitReset, which sends the password reset
 * request.
 */
package com.belnedor.bpis.activity;

import android.view.View;

//------------------------------------------- Reset Button Click Listener ------------------------------------------//
class ForgotPasswordResetClickListener implements View.OnClickListener
{
    final ForgotPasswordResetFragment fragment;

    ForgotPasswordResetClickListener(ForgotPasswordResetFragment fragment)
    { this.fragment = fragment; }

    @Override
    public void onClick(View view)
    { fragment.submitReset(); }
}

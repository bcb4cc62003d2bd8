/*
 * Finishes the activity that hosts the given reset fragment when OK is pressed, which closes the
 * forgot-password screen.
 */
package com.belnedor.bpis.activity;

import android.view.View;

//---------------------------------------- OK Button Click Listener ------------------------------------------//
class ForgotPasswordOkClickListener implements View.OnClickListener
{
    final ForgotPasswordResetFragment fragment;

    ForgotPasswordOkClickListener(ForgotPasswordResetFragment fragment)
    { this.fragment = fragment; }

    @Override
    public void onClick(View view)
    { fragment.activity.finish(); }
}

/*
 * Close-button handler for the forgot-password success fragment; it reads the fragment's activity
 * field at click time, so onAttach must have set it first.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ForgotPasswordCloseClickListener implements View.OnClickListener
{
    final ForgotPasswordSuccessFragment fragment;

    ForgotPasswordCloseClickListener(ForgotPasswordSuccessFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Closes the host activity, not only this fragment.
        fragment.activity.finish();
    }
}

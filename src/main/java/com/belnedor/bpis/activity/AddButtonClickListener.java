/*
 * Forwards every click on the view it is attached to straight to the owning AddAccountActivity's
 * login method.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final AddAccountActivity activity;
    AddButtonClickListener(AddAccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}

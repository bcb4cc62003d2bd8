/*
 * Forwards a tap on its view to LoginActivity.startLogin and adds no checks of its own.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class LoginClickListener  implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startLogin();
    }
}

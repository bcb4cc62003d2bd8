/*
 * Counts taps in the activity's backPressCount and opens the staff login dialog on the fourth:
 * from 0, three taps reach 3, the next sees 3 > 2, opens the dialog and resets to 0.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class LoginCounterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCounterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.backPressCount > 2) {
            this.activity.showStaffLoginDialog();
            this.activity.backPressCount = 0;
        } else {
            ++this.activity.backPressCount;
        }

    }
}

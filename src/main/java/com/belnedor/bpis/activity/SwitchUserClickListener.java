/*
 * Click handler that asks SwitchUserActivity to open its add-account screen.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class SwitchUserClickListener implements View.OnClickListener {
    final SwitchUserActivity activity;

    SwitchUserClickListener(SwitchUserActivity currentActivity)
    {
        activity = currentActivity;
    }

    @Override
    public void onClick(View view)
    {
    activity.openAddAccount();
    }

}

/*
 * Load-more button handler: it asks AlertFragment for the next batch of alerts, then shows the
 * activity's spinner.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class LoadMoreAlertClickListener implements View.OnClickListener {
    final AlertFragment fragment;
    LoadMoreAlertClickListener(AlertFragment alertFragment)
    {
        fragment=alertFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMoreAlerts();
        fragment.activity.showSpinner("SHOW");
    }
}

/*
 * Click handler that dismisses whatever dialog the given BaseActivity holds in activeDialog at
 * click time.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activeDialog.dismiss();
    }
}

/*
 * Click handler that opens PocketSchoolActivity, finishes the given BaseActivity and then
 * dismisses its activeDialog, which must be non-null when the click arrives.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.view.View;

class OpenHomeClickListener implements View.OnClickListener {
    final BaseActivity activity;

    OpenHomeClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PocketSchoolActivity.class));

        activity.finish();
        activity.activeDialog.dismiss();
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Only dismisses activeDialog, which must be non-null when clicked.
 */
class DismissClickListener2 implements View.OnClickListener {

    final BaseActivity activity;

    DismissClickListener2(BaseActivity activity) {

        this.activity = activity;

    }// end method

    @Override
    public void onClick(View v) {

        activity.activeDialog.dismiss();

    }// end method

}// end class

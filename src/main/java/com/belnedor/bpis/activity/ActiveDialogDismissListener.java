/*
 * Click listener that dismisses the given activity's activeDialog, which must be non-null when the
 * click arrives.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ActiveDialogDismissListener implements View.OnClickListener {

    final BaseActivity activity;

    ActiveDialogDismissListener(BaseActivity activity) {

        this.activity = activity;

    }// end method

    @Override
    public void onClick(View v) {

        activity.activeDialog.dismiss();

    }// end method

}// end class

/*
 * Click listener that closes the dialog it was built with; onClick uses only the dialog, not the
 * stored activity.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final BaseActivity activity;
    final Dialog dialog;

    DismissDialogListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler that cancels the dialog it was given at construction, used with dialogs shown by
 * HomeWorkMessageFragment.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final HomeWorkMessageFragment permissionFragment;
    final Dialog dialog;

    DialogDismissClickListener(HomeWorkMessageFragment hwFragment, Dialog messageDialog)
    {
        permissionFragment=hwFragment;
        dialog=messageDialog;
    }

    @Override
    public void onClick(View v)
    {
        // cancel, unlike dismiss, also runs the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}

/*
 * Dialog click listener whose onClick does nothing; the activity passed in is stored but never
 * read here.
 */
package com.belnedor.bpis.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpDialogClickListener(BaseActivity activity) {

        this.activity = activity;

    }// end method

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }// end method

}// end class

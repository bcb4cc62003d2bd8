/*
 * Cancels the dialog it was built with when the view is clicked, and does nothing else, so the
 * permission is left as it is.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class CircularPermissionNotNowListener implements View.OnClickListener {
    final CircularMessageFragment fragment;
    final Dialog d;

    CircularPermissionNotNowListener(CircularMessageFragment fragment, Dialog d) {
        this.fragment = fragment;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.cancel();
    }
}

package com.belnedor.bpis.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the given link with a view intent and dismisses the update dialog.
 */
class OpenUrlListener implements View.OnClickListener {

    private final LoginActivity lA;
    private final String url;

    OpenUrlListener(LoginActivity lA, String url) {
        this.lA = lA;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The view intent lets the system choose a handler for the link. The dialog is dismissed
        // after that activity is started.
        lA.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        lA.updateDialog.dismiss();
    }
}

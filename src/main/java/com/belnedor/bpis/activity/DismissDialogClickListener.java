package com.belnedor.bpis.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CreateHomeWorkFragment host;

    DismissDialogClickListener(CreateHomeWorkFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // dialog must already exist on the host when the click arrives.
        host.dialog.dismiss();
    }
}

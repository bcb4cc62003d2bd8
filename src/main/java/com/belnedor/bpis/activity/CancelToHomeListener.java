package com.belnedor.bpis.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Cancel-listener that navigates to the {@link PocketSchoolActivity} home
 * screen and finishes the host activity.
 */
class CancelToHomeListener implements DialogInterface.OnCancelListener {

    private final BaseActivity host;

    CancelToHomeListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Home is started before this activity finishes, so the task always keeps a visible
        // screen.
        host.startActivity(new Intent(host, PocketSchoolActivity.class));
        host.finish();
    }
}

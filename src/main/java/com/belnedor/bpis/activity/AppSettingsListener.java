/*
 * Click handler for a notice dialog button. It closes the dialog, opens the system details screen
 * for this app's own package, and then finishes the hosting activity.
 */
package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppSettingsListener implements View.OnClickListener
{
    final NoticeMessageFragment owner;
    final Dialog dialog;

    AppSettingsListener(NoticeMessageFragment owner,Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the app's own package name points the settings screen at this
        // app rather than at a list of apps.
        Uri uri = Uri.fromParts("package", owner.activity.getPackageName(), null);
        intent.setData(uri);
        owner.startActivity(intent);
        owner.getActivity().finish();
    }
}

package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class CircularOpenAppSettingsListener implements View.OnClickListener {
    final CircularMessageFragment fragment;
    final Dialog d;

    CircularOpenAppSettingsListener(CircularMessageFragment fragment, Dialog d) {
        this.fragment = fragment;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Closes the prompt and opens this app's page in system settings so the permission can be
        // granted there. The object returned by getActivity() is then finished.
        d.cancel();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", fragment.activity.getPackageName(), null);
        intent.setData(uri);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}

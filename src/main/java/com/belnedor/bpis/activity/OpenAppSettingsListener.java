package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class OpenAppSettingsListener implements View.OnClickListener {
    final AlbumListFragment fragment;
    final Dialog d;

    OpenAppSettingsListener(AlbumListFragment fragment, Dialog d) {
        this.fragment = fragment;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Closes the prompt and opens this app's page in system settings, where storage access can
        // be granted by hand. The activity returned by getActivity() is then finished.
        d.cancel();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", fragment.activity.getPackageName(), null);
        intent.setData(uri);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}

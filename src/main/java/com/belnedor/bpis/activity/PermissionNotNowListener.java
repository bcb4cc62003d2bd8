package com.belnedor.bpis.activity;

import android.app.Dialog;
import android.view.View;

class PermissionNotNowListener implements View.OnClickListener {
    final AlbumListFragment fragment;
    final Dialog d;

    PermissionNotNowListener(AlbumListFragment fragment, Dialog d) {
        this.fragment = fragment;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        // Only closes the settings prompt; the permission stays denied and nothing is opened.
        d.cancel();
    }
}

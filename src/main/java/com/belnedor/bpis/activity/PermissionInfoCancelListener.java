package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Closes the album screen's permission explanation without requesting the permission.
 */
class PermissionInfoCancelListener implements View.OnClickListener {
    final AlbumListFragment fragment;

    PermissionInfoCancelListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.cancel();
    }
}

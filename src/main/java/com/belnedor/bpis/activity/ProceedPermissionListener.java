/*
 * Closes the fragment's permission dialog first and then calls requestStoragePermission, so the
 * dialog is already cancelled when the permission request begins.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ProceedPermissionListener implements View.OnClickListener {
    final AlbumListFragment fragment;

    ProceedPermissionListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.cancel();
        fragment.requestStoragePermission();
    }
}

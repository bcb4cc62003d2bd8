/*
 * Proceed button of the circular screen's permission explanation dialog.
 * CircularPermissionInfoCancelListener closes the same dialog without asking for the permission.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class CircularPermissionProceedListener implements View.OnClickListener{
    final CircularMessageFragment fragment;
    CircularPermissionProceedListener(CircularMessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog, then asks for storage permission.
        fragment.permissionDialog.cancel();
        fragment.requestStoragePermission();
    }
}

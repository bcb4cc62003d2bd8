/*
 * Closes whatever dialog the CircularMessageFragment's permissionDialog field holds at the moment
 * of the click, without requesting any permission.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class CircularPermissionInfoCancelListener implements View.OnClickListener {
    final CircularMessageFragment fragment;

    CircularPermissionInfoCancelListener(CircularMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.cancel();
    }
}

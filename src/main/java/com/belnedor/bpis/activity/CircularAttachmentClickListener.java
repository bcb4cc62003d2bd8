/*
 * Reacts to a click on a circular's attachment by going through the fragment's storage permission
 * check on API 23 and newer, and opening the file directly on older versions.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

class CircularAttachmentClickListener implements View.OnClickListener {
    final CircularMessageFragment fragment;
    CircularAttachmentClickListener(CircularMessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.checkStoragePermission();
        } else {
            fragment.openCircularFile();
        }
    }
}

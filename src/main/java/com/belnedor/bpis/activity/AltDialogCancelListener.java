package com.belnedor.bpis.activity;

import android.view.View;

class AltDialogCancelListener implements View.OnClickListener{
    final CircularMessageFragment fragment;
    AltDialogCancelListener(CircularMessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Despite the name, this still requests storage permission after closing the dialog.
        fragment.permissionDialog.cancel();
        fragment.requestStoragePermission();
    }
}

package com.belnedor.bpis.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Opens the gallery to pick an image for the attachment. The create fragment receives the pick
 * in onActivityResult under request code 1.
 */
class AttachmentClickListener implements View.OnClickListener {

    final Fragment fragment;

    AttachmentClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(pickIntent, 1);
    }
}

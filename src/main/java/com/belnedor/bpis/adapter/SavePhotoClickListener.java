package com.belnedor.bpis.adapter;

import android.view.View;

/**
 * Click Listener for Saving a photo to Local Storage
 */
class SavePhotoClickListener implements View.OnClickListener {
    /**
     * Fixed when the page is built, so each download icon saves its own page's photo.
     */
    final int position;
    final AlbumPhotoPagerAdapter owner;


    SavePhotoClickListener(AlbumPhotoPagerAdapter adapter, int newPosition) {
        owner = adapter;
        position = newPosition;
    }

    @Override
    public void onClick(View v) {
        owner.savephotoAt(position);
    }
}

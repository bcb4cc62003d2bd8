/*
 * Logs the loaded and total byte counts that Universal Image Loader reports while an album photo
 * downloads, and changes no view or state.
 */
package com.belnedor.bpis.adapter;

import android.util.Log;
import android.view.View;

/**
 * Image Progress Listener for Image Loader
 */
class ImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final AlbumPhotoPagerAdapter adapter;

    ImageProgressListener(AlbumPhotoPagerAdapter photoPagerAdapter) {
        adapter=photoPagerAdapter;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        Log.v("onProgressUpdate","current "+String.valueOf(current)+"total "+String.valueOf(total));
    }
}

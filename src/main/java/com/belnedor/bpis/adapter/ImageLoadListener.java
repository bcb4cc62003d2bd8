/*
 * Universal Image Loader callback tied to one page position of an AlbumPhotoPagerAdapter. When a
 * bitmap arrives it is handed to the adapter's fragment's activity under that position. When the
 * position is the pager's last page, the fragment is asked for the next page. Any load failure
 * shows a short toast.
 */
package com.belnedor.bpis.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final AlbumPhotoPagerAdapter adapter;
    final int position;

    ImageLoadListener(AlbumPhotoPagerAdapter photoAdapter, int i) {
        adapter = photoAdapter;
        position = i;
    }

    // loading cancelled
    @Override
    public void onLoadingCancelled(String s, View view) {
        Log.v("Pstep11111", "onLoadingCancelled");
    }

    // loading complete
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Keying by page index lets the activity fetch the bitmap for whichever page is shown.
        adapter.fragment.activity.putBitmap(position, bitmap);
        // Runs only for the last page. For example, with 5 pages, position 4 opens the next page.
        if (position + 1 >= adapter.getCount()) {
            adapter.fragment.nextPage();
        }
    }

    // loading failed
    @Override
    public void onLoadingFailed(String s, View view,
                                com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        Log.v("Pstep", "onLoadingFailed");
        // The switch has only a default branch, so every fail reason type shows the same toast.
        switch (failReason.getType()) {
            default:
                Toast.makeText(view.getContext(), "check internet", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    // loading started
    @Override
    public void onLoadingStarted(String s, View view) {
    }
}

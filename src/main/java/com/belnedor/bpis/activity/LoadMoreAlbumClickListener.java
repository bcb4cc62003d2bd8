/*
 * On click, starts loading albums through the fragment and then asks the activity to show its
 * spinner with the argument "SHOW".
 */
package com.belnedor.bpis.activity;

import android.view.View;

class LoadMoreAlbumClickListener implements View.OnClickListener {
    final AlbumListFragment fragment;
    LoadMoreAlbumClickListener(AlbumListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.loadAlbums();
        fragment.activity.showSpinner("SHOW");
    }
}

/*
 * Handles taps on album list rows by taking the album at the tapped position from the fragment's
 * albums list and opening it; long presses are ignored.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

import com.belnedor.bpis.model.Album;

class AlbumItemListener implements AlbumListFragment.AlbumItemClickListener{
    final AlbumListFragment fragment;
    AlbumItemListener(AlbumListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(View v, int position) {
        // Position comes from the RecyclerView layout position, so it must be a valid index into
        // fragment.albums.
        Album album = fragment.albums.get(position);
        // On API 23 and newer the fragment opens the album itself; older versions go straight to
        // the activity's showAlbum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.openAlbum(album);
        } else {
            fragment.activity.showAlbum(album);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}

package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

import com.belnedor.bpis.model.ArticleRecord;

class AlbumItemListener implements AlbumListFragment.AlbumItemClickListener{
    final AlbumListFragment fragment;
    AlbumItemListener(AlbumListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(View v, int position) {
        // The position indexes fragment.albums, so that must be the list the adapter displays.
        ArticleRecord article = fragment.albums.get(position);
        // From API 23, storage permission is granted at runtime, so the fragment path is used.
        // Older versions open the album through the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.openAlbum(article);
        } else {
            fragment.activity.showAlbum(article);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}

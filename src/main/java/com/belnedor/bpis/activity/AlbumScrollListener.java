package com.belnedor.bpis.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Uses the same thresholds as CircularScrollListener: with the item count at 10, a last visible position of 9 shows the button
 * and 7 or less hides it. Here activity.refreshing is true exactly while the button is shown.
 */
class AlbumScrollListener extends RecyclerView.OnScrollListener {
    final AlbumListFragment fragment;
    AlbumScrollListener(AlbumListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.layoutManager.findLastVisibleItemPosition()
                == (fragment.layoutManager.getItemCount()) - 1) {
            if (fragment.hasMore) {
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.activity.refreshing = true;

            } else {

                fragment.activity.refreshing = false;
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreButton.setVisibility(View.GONE);

            }
        }

        if (fragment.layoutManager.findLastVisibleItemPosition() <= (fragment.layoutManager.getItemCount() - 3)) {
            fragment.loadMoreButton.setVisibility(View.INVISIBLE);
            fragment.loadMoreButton.setVisibility(View.GONE);
            fragment.activity.refreshing = false;
        }
    }
}

/*
 * Drives the homework load-more button from scroll position: at the last item it shows the button
 * and sets the activity's loadingMore when hasMore is true, and otherwise hides it. Once the user
 * scrolls back two or more rows from the end, it hides the button again. RecyclerView also calls
 * onScrolled with zero deltas after a layout change, so these checks run then too.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class HomeWorkScrollListener extends RecyclerView.OnScrollListener {
    final HomeWorkListFragment fragment;

    HomeWorkScrollListener(HomeWorkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // at the end of the list show the load-more button if more pages are available

        int lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = fragment.layoutManager.getItemCount();

        // With 10 items, reaching position 9 counts as the end. An empty list also qualifies,
        // since the position is -1 and the count minus one is also -1.
        if (lastVisiblePosition == (totalItemCount - 1)) {
            if (fragment.hasMore) {
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.activity.loadingMore = true;
            } else {
                if (fragment.activity.loadedFromDb) {
                    // The toast appears only when the data came from the local database and there
                    // are no more pages.
                    Toast.makeText(fragment.activity, "No Internet Connection; showing last 10 HomeWork", Toast.LENGTH_SHORT).show();
                }
                fragment.activity.loadingMore = false;
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreButton.setVisibility(View.GONE);
            }
        }

        // With 10 items, a last visible position of 7 or less hides the button; at 8 neither
        // branch changes anything.
        if (lastVisiblePosition <= totalItemCount - 3) {
            fragment.loadMoreButton.setVisibility(View.INVISIBLE);
            fragment.loadMoreButton.setVisibility(View.GONE);
            fragment.activity.loadingMore = false;
        }
    }
}

/*
 * Shows or hides the event list's load-more button as the list scrolls. The choice depends on how
 * near the last visible row is to the end and on the fragment's hasMore flag, which showEvents
 * takes from the last event received. The choice is copied into the activity's loadMoreShown.
 */
package com.belnedor.bpis.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class EventScrollListener extends RecyclerView.OnScrollListener {
    final EventListFragment owner;

    EventScrollListener(EventListFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is the end-of-list case. With no rows, findLastVisibleItemPosition returns -1,
        // which equals 0 - 1, so an empty list also counts as the end.
        if (owner.layoutManager.findLastVisibleItemPosition() == owner.layoutManager.getItemCount() - 1) {
            Log.v("nextPageProp", String.valueOf(owner.hasMore));
            if (owner.hasMore) {
                owner.loadMoreButton.setVisibility(View.VISIBLE);
                // loadMoreShown is read when the fragment's view is rebuilt, so the button stays
                // visible.
                owner.eventActivity.loadMoreShown = true;
            } else {
                if (owner.eventActivity.showingCache) {
                    Toast.makeText(owner.eventActivity,
                            "No Internet Connection; showing last 10 Events",
                            Toast.LENGTH_SHORT).show();
                }
                owner.eventActivity.loadMoreShown = false;
                owner.loadMoreButton.setVisibility(View.INVISIBLE);
                owner.loadMoreButton.setVisibility(View.GONE);
            }
        }
        // Hides the button when the last visible row is two or more rows from the end. With 10
        // items, last visible 7 hides it, 8 leaves it as it was, and 9 is the end case above.
        if (owner.layoutManager.findLastVisibleItemPosition() <= owner.layoutManager.getItemCount() - 3) {
            owner.loadMoreButton.setVisibility(View.INVISIBLE);
            owner.loadMoreButton.setVisibility(View.GONE);
            owner.eventActivity.loadMoreShown = false;
        }
    }
}

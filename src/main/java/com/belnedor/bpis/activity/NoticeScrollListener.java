/*
 * Drives the notice list's load-more button from the scroll position. Each scroll records the
 * visibility counts in the fragment. When the last item is fully visible, it shows the button if
 * more pages exist; otherwise it hides the button and, for cached data, tells the user so.
 * activity.loaded follows the button's state.
 */
package com.belnedor.bpis.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class NoticeScrollListener extends RecyclerView.OnScrollListener {
    final NoticeListFragment fragment;

    NoticeScrollListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.totalItemCount = fragment.layoutManager.getItemCount();
        fragment.visibleItemCount = fragment.layoutManager.getChildCount();
        // With 10 items, this runs once position 9 is fully visible. On an empty list, the
        // position is -1, which equals 0 - 1, so this branch runs too.
        if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() == fragment.layoutManager.getItemCount() - 1) {
            Log.v("nextPageProp", String.valueOf(fragment.hasMore));
            if (fragment.hasMore) {
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.activity.loaded = true;
            } else {
                if (fragment.activity.showingCached) {
                    Toast.makeText(fragment.activity, "No Internet Connection; showing last 10 Notices", Toast.LENGTH_SHORT).show();
                }
                fragment.activity.loaded = false;
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreButton.setVisibility(View.GONE);
            }
        }
        // With 10 items, this hides the button when the last fully visible position is 7 or lower;
        // at position 8, the button is left as it is.
        if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() <= fragment.layoutManager.getItemCount() - 3) {
            fragment.loadMoreButton.setVisibility(View.INVISIBLE);
            fragment.loadMoreButton.setVisibility(View.GONE);
            fragment.activity.loaded = false;
        }
    }
}

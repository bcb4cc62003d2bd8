package com.belnedor.bpis.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the load-more button and the activity's pagingEnabled flag in step, because
 * AlertFragment.onCreateView restores the button from that flag.
 */
class AlertScrollListener extends RecyclerView.OnScrollListener {
    final AlertFragment fragment;

    AlertScrollListener(AlertFragment alertFragment) {
        this.fragment = alertFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // For example, with the item count = 10, a last visible position of 9 reaches this branch.
        if (this.fragment.layoutManager.findLastVisibleItemPosition() == this.fragment.layoutManager.getItemCount() - 1) {
            if (this.fragment.hasMore) {
                this.fragment.loadButton.setVisibility(View.VISIBLE);
                this.fragment.activity.pagingEnabled = true;
            } else {
                this.fragment.activity.pagingEnabled = false;
                this.fragment.loadButton.setVisibility(View.INVISIBLE);
                // INVISIBLE then GONE leaves the button GONE, so it takes no layout space.
                this.fragment.loadButton.setVisibility(View.GONE);
            }
        }
        // With the item count = 10, the last visible position of 7 or less hides the button. At 8 neither branch runs and the
        // previous state stays.
        if (this.fragment.layoutManager.findLastVisibleItemPosition() <= this.fragment.layoutManager.getItemCount() - 3) {
            this.fragment.loadButton.setVisibility(View.INVISIBLE);
            this.fragment.loadButton.setVisibility(View.GONE);
            this.fragment.activity.pagingEnabled = false;
        }
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Load-more button of the event list: shows the spinner, then asks for the next page.
 */
class LoadMoreEventClickListener implements View.OnClickListener {

    final EventListFragment fragment;

    LoadMoreEventClickListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.eventActivity.showSpinner("SHOW");
        fragment.loadEvents();
    }
}

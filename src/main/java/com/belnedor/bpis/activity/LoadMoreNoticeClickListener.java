package com.belnedor.bpis.activity;

import android.view.View;

class LoadMoreNoticeClickListener implements View.OnClickListener {
    final NoticeListFragment owner;

    LoadMoreNoticeClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    // Show the spinner and load notices on click.
    @Override
    public void onClick(View v) {
        owner.activity.showSpinner("SHOW");
        // Notices are requested only after the spinner is shown, so it stays up while the request
        // is pending.
        owner.loadNotices();
    }
}

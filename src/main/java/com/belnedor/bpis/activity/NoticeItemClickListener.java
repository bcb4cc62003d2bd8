/*
 * Turns a tap on a notice-list row into the Notice at that position in the fragment's notices list
 * and asks the activity to show it. Long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Notice;

class NoticeItemClickListener implements NoticeListFragment.ItemClickListener {
    final NoticeListFragment owner;

    NoticeItemClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        Notice notice = owner.notices.get(position);
        owner.activity.showNotice(notice);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}

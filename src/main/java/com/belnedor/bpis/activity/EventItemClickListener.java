/*
 * Maps a tapped row position in the event list to the Event at that index in the fragment's events
 * list, then asks the activity to show its detail. Long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Event;

class EventItemClickListener implements EventListFragment.ItemClickCallback {
    final EventListFragment owner;

    EventItemClickListener(EventListFragment ctx) {
        owner = ctx;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        Event event = owner.events.get(position);
        owner.eventActivity.showEventDetail(event);
    }
}

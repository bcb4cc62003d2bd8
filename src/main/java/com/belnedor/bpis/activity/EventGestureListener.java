/*
 * Gesture callbacks that the event list's touch listener feeds through a GestureDetector. A
 * completed single tap reports true, and a long press is mapped to the list child under the finger
 * and reported, with that child's layout position, to the item callback.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EventGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EventListFragment.RecyclerTouchListener touchListener;
    final RecyclerView recyclerView;
    final EventListFragment.ItemClickCallback listener;

    EventGestureListener(EventListFragment.RecyclerTouchListener touchListener, RecyclerView recyclerView, EventListFragment.ItemClickCallback listener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true for every single tap makes the detector's onTouchEvent report the tap as
        // handled to whichever code feeds it events.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A press over empty space between or below items finds no child, so it is ignored; a null
        // callback also drops the press.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

/*
 * Gesture callbacks for the route list's GestureDetector: single taps are confirmed so
 * RouteTouchListener can report a click, and long presses are mapped to the row under the finger
 * and reported to the click listener with its layout position.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RouteGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BusRouteListFragment.RouteTouchListener touchListener;

    final RecyclerView recyclerView;

    final BusRouteListFragment.OnRouteClickListener clickListener;

    RouteGestureListener(BusRouteListFragment.RouteTouchListener touchListener, RecyclerView recyclerView,
                         BusRouteListFragment.OnRouteClickListener clickListener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    public void onLongPress(MotionEvent e) {
        View view = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A long press on empty space, or with no listener set, is ignored.
        if (view != null) {
            if (this.clickListener != null)
                this.clickListener.onItemLongClick(view, this.recyclerView.getChildLayoutPosition(view));
        }
    }

    /**
     * Returning true makes GestureDetector.onTouchEvent return true for the tap's up event, the
     * signal RouteTouchListener uses to call onItemClick.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}

/*
 * Gesture callbacks for TimeTableFragment's touch listener: a tap-up returns true, so
 * GestureDetector.onTouchEvent reports it consumed, and a long press over a row is passed to the
 * item listener's long-click callback with that row's layout position.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerView recyclerView;
    final TimeTableFragment.TimeTableTouchListener touchListener;
    final TimeTableFragment.TimeTableItemListener itemListener;
    RecyclerLongPressListener(TimeTableFragment.TimeTableTouchListener touchListener, RecyclerView recyclerView, TimeTableFragment.TimeTableItemListener itemListener) {
        this.touchListener =touchListener; this.recyclerView =recyclerView; this.itemListener=itemListener;
    }
    @Override public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
    @Override public void onLongPress(MotionEvent e) {
        // The row is found again from the long-press coordinates, and nothing is reported when no
        // row lies under them.
        View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
        if (child!=null&& itemListener !=null) {
            itemListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

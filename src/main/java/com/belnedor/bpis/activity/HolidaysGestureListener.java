/*
 * Gesture callbacks for the holiday list's touch listener: single taps are reported as handled so
 * the touch listener can recognise a click, and long presses become onItemLongClick on the row
 * under the finger.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class HolidaysGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HolidaysFragment.HolidaysTouchListener touchListener;
    final RecyclerView recyclerView;
    final HolidaysFragment.HolidayItemListener listener;
    HolidaysGestureListener(HolidaysFragment.HolidaysTouchListener touchListener,
                            RecyclerView recyclerView,
                            HolidaysFragment.HolidayItemListener listener){
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true on a tap's up event, which
        // HolidaysTouchListener checks before calling onItemClick.
        return true;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses arrive from the detector's own timer rather than through
        // onInterceptTouchEvent, so the row is looked up again here; presses between rows are
        // skipped.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

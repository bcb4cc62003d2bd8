/*
 * Gesture callbacks for the exam results touch listener: single taps are reported as handled so
 * the touch listener can recognise a click, and long presses become onItemLongClick on the row
 * under the finger.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ResultsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ExamsResultsFragment.ResultsTouchListener touchListener;
    final RecyclerView recyclerView;
    final ExamsResultsFragment.RecordClickListener listener;

    ResultsGestureListener(ExamsResultsFragment.ResultsTouchListener touchListener,
                           RecyclerView recyclerView,
                           ExamsResultsFragment.RecordClickListener listener){
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true on a tap's up event, which
        // ResultsTouchListener checks before calling onItemClick.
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

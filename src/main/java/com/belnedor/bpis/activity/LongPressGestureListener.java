/*
 * Gesture callbacks paired with MealCalenderFragment's RecyclerTouchListener. A long press looks
 * up the RecyclerView child under the touch point; when there is one and a listener was supplied,
 * onItemLongClick gets that view and its layout position. onSingleTapUp returns true, so single
 * taps count as handled.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MealCalenderFragment.RecyclerTouchListener touchListener;
    final RecyclerView recyclerView;
    final MealCalenderFragment.ItemClickListener longPressListener;

    LongPressGestureListener(MealCalenderFragment.RecyclerTouchListener touchListener, RecyclerView recyclerView, MealCalenderFragment.ItemClickListener longPressListener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.longPressListener = longPressListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && longPressListener != null) {
            longPressListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

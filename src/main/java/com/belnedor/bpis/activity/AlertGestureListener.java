/*
 * Gesture callbacks behind AlertFragment's touch listener: a tap-up is reported as consumed, which
 * lets the touch listener fire the item click, and a long press is matched to the row under it and
 * sent to the item listener's long-click callback.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AlertGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AlertFragment.AlertTouchListener touchListener;
    final RecyclerView recyclerView;
    final AlertFragment.AlertItemListener itemListener;
    AlertGestureListener(AlertFragment.AlertTouchListener touchListener, RecyclerView recycleView, AlertFragment.AlertItemListener listener) {
        this.touchListener=touchListener; this.recyclerView=recycleView; this.itemListener=listener;
    }
    /**
     * Returning true makes GestureDetector.onTouchEvent return true for the tap-up.
     */
    @Override public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Nothing is reported when no row lies under the press point.
        View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
        if (child!=null && itemListener !=null) {
            itemListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

/*
 * Gesture callbacks behind TransportFragment's touch listener: a tap-up returns true so the touch
 * listener treats it as an item click, and a long press over a row goes to the item listener's
 * long-click callback with that row's layout position.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class TransportGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TransportFragment.TransportTouchListener touchListener;
    final RecyclerView recyclerView;
    final TransportFragment.TransportItemListener itemListener;

    TransportGestureListener(TransportFragment.TransportTouchListener touchListener, RecyclerView recycleView, TransportFragment.TransportItemListener listener) {
        this.touchListener=touchListener; this.recyclerView=recycleView; this.itemListener=listener;
    }
    @Override public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
    @Override public void onLongPress(MotionEvent e) {
        // The row is found again from the press coordinates; no callback fires when nothing lies
        // under them.
        View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
        if (child!=null&& itemListener !=null) {
            itemListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

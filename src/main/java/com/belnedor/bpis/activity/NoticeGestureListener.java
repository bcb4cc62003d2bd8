/*
 * Gesture callbacks that NoticeListFragment's RecyclerItemTouchListener feeds through a
 * GestureDetector. Every completed single tap returns true, which that listener treats as the
 * signal to report an item click. A long press is mapped to the list child under the finger and
 * reported to the item listener.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class NoticeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NoticeListFragment.RecyclerItemTouchListener touchListener;
    final RecyclerView recyclerView;
    final NoticeListFragment.ItemClickListener listener;

    NoticeGestureListener(NoticeListFragment.RecyclerItemTouchListener touchListener, RecyclerView recyclerView, NoticeListFragment.ItemClickListener listener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This true result is what makes RecyclerItemTouchListener fire onItemClick for a tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A press that lands on no item finds no child and is dropped, as is any press when the
        // listener is null.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildPosition(child));
        }
    }
}

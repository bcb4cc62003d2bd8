/*
 * Turns gestures on an album RecyclerView into item callbacks. A long press finds the row under
 * the touch point and reports it, with its layout position, to the long-press listener. A single
 * tap-up always returns true, so a GestureDetector using this listener reports taps as handled.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AlbumListFragment.AlbumTouchListener touchListener;
    final RecyclerView recyclerView;
    final AlbumListFragment.AlbumItemClickListener longPressListener;

    AlbumGestureListener(AlbumListFragment.AlbumTouchListener touch, RecyclerView recycler, AlbumListFragment.AlbumItemClickListener longPress) {
        touchListener = touch;
        recyclerView=recycler;
        longPressListener=longPress;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Coordinates are relative to the RecyclerView, so a press between rows or past the last
        // row finds no child and makes no callback.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if(child!=null && longPressListener != null){
            longPressListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


}

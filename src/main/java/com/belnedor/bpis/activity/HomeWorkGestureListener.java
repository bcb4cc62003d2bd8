/*
 * Resolves long presses on homework rows to the row under the finger and reports them as
 * onItemLongClick. Its onSingleTapUp returning true is what lets HomeWorkTouchListener recognise a
 * tap, because the GestureDetector returns that value from onTouchEvent.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class HomeWorkGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomeWorkListFragment.HomeWorkTouchListener touchListener;
    final RecyclerView recyclerView;
    final HomeWorkListFragment.HomeWorkItemClickListener itemListener;

    HomeWorkGestureListener(HomeWorkListFragment.HomeWorkTouchListener touchListener, RecyclerView recyclerView, HomeWorkListFragment.HomeWorkItemClickListener itemListener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.itemListener = itemListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector report true for the up event of a tap, which
        // HomeWorkTouchListener turns into onItemClick.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The press point may fall between rows or below the last one; in that case no child is
        // found and nothing is reported.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child!=null && itemListener !=null){
            itemListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}

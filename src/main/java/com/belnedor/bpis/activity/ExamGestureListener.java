/*
 * Gesture callbacks behind the exam list's touch listener. A single tap is reported as handled so
 * that the touch listener fires the item click. A long press is mapped to the row under the finger
 * and passed to the item listener.
 */
package com.belnedor.bpis.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ExamGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ExamScheduleListFragment.ExamItemTouchListener touchListener;
    final RecyclerView recyclerView;
    final ExamScheduleListFragment.ExamItemListener listener;

    ExamGestureListener(ExamScheduleListFragment.ExamItemTouchListener touchListener,RecyclerView recyclerView,ExamScheduleListFragment.ExamItemListener listener)
    {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        // Returning true makes the detector's onTouchEvent return true on tap-up, which is the
        // signal the touch listener uses to fire onItemClick.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        View childView = this.recyclerView.findChildViewUnder(event.getX(), event.getY());
        // A press over empty space between rows finds no child, so nothing is reported.
        if (childView != null && this.listener != null)
        {
            this.listener.onItemLongClick(childView,this.recyclerView.getChildLayoutPosition(childView));
        }
    }
}

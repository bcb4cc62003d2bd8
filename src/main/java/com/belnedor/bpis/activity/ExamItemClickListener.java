/*
 * Opens the detail screen for a tapped exam by using the row position as an index into the
 * fragment's exam list; long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.CategoryRecord;

class ExamItemClickListener implements ExamScheduleListFragment.ExamItemListener
{
    final ExamScheduleListFragment fragment;

    ExamItemClickListener(ExamScheduleListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view,int position)
    {
        // The position comes from the RecyclerView layout, so it must be a valid index into exams,
        // which is the same list the adapter was given.
        CategoryRecord exam = fragment.exams.get(position);
        fragment.activity.showExamDetail(exam);
    }

    @Override
    public void onItemLongClick(View view,int position)
    {}
}

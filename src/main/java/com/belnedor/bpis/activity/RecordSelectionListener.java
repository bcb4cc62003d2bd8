/*
 * Sends a tap on an exam record to the host activity: it looks up the ExamSummary at that position
 * and asks the activity to show its detail. Long presses are ignored.
 */
package com.belnedor.bpis.activity;

import android.util.Log;
import android.view.View;

import com.belnedor.bpis.model.ExamSummary;

class RecordSelectionListener implements ExamsResultsFragment.RecordClickListener
{
    final ExamsResultsFragment fragment;

    RecordSelectionListener(ExamsResultsFragment fragment)
    { this.fragment = fragment; }

    @Override
    public void onItemClick(View view, int position)
    { ExamSummary record = fragment.exams.get(position);
        Log.v("devtag", "11");
        fragment.activity.showResultDetail(record); }

    @Override
    public void onItemLongClick(View view, int position)
    {}
}

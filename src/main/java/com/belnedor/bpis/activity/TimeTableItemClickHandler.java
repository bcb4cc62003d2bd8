/*
 * Handles row taps in TimeTableFragment. It maps the tapped position to its day id, looks up that
 * day's entries, stores them as selectedEntries and passes them to the activity for display. Long
 * clicks do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class TimeTableItemClickHandler implements TimeTableFragment.TimeTableItemListener {
    final TimeTableFragment timeTableFragment;

    TimeTableItemClickHandler(TimeTableFragment timeTableFragmentInstance) {
        timeTableFragment = timeTableFragmentInstance;
    }

    @Override
    public void onItemClick(View view, int position) {

        String dayId = timeTableFragment.keys.get(position);
        // A day id with no entry in entriesByKey gives null, which is passed on to
        // showTimetableDetails as is.
        timeTableFragment.selectedEntries = timeTableFragment.entriesByKey.get(dayId);
        timeTableFragment.activity.showTimetableDetails(timeTableFragment.selectedEntries);
    }

    @Override
    public void onItemLongClick(View view, int position)
    {

    }
}

/*
 * Opens the tapped holiday by taking it from the fragment's holidays list at the row position and
 * passing it to the activity's showHoliday; long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Holiday;

class HolidayItemClickListener implements HolidaysFragment.HolidayItemListener {
    final HolidaysFragment fragment;

    HolidayItemClickListener(HolidaysFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v,int position) {
        Holiday holiday = fragment.holidays.get(position);
        fragment.activity.showHoliday(holiday);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}

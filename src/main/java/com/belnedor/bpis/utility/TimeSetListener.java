/*
 * Copies the hour and minute chosen in the helper's picker into the helper's calendar and then
 * refreshes its time field.
 */
package com.belnedor.bpis.utility;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final TimePickerHelper owner;

	TimeSetListener(TimePickerHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute)
	{

		// hour arrives in 0 to 23 form even when the picker shows a 12-hour clock, which matches
		// HOUR_OF_DAY.
		owner.calendar.set(Calendar.HOUR_OF_DAY, hour);
		owner.calendar.set(Calendar.MINUTE, minute);
		owner.updateTimeField();

	}
}

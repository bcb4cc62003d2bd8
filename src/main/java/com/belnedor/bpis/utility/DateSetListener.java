/*
 * Receives the date chosen in the helper's picker, stores it in the helper as formatted text and
 * shows it in the helper's date field.
 */
package com.belnedor.bpis.utility;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	final DatePickerHelper owner;

	DateSetListener(DatePickerHelper outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		final Calendar defaultCalender = Calendar.getInstance();

		// monthOfYear is zero-based like Calendar's month field, so it is passed as is. The
		// current time of day stays set but is not part of the output format.
		defaultCalender.set(year, monthOfYear, dayOfMonth);
		owner.selectedDate = owner.dateFormat.format(defaultCalender.getTime());
		owner.dateField.setText(owner.selectedDate);
	}
}

/*
 * Lets the user pick a time of day and shows it in an EditText using the default locale's time
 * format. The calendar field carries the chosen time: showTimePicker opens the picker at its hour
 * and minute, TimeSetListener writes new values into it, and updateTimeField formats it into the
 * field.
 */
package com.belnedor.bpis.utility;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Calendar;

public class TimePickerHelper
{

	Context context;
	EditText timeField;
	DateFormat timeFormat = DateFormat.getTimeInstance();
	/**
	 * Starts at the moment this helper is created, so the first picker opens on that time and
	 * later ones on the last time chosen.
	 */
	Calendar calendar = Calendar.getInstance();
	TimePickerDialog.OnTimeSetListener listener = new TimeSetListener(this);

	public TimePickerHelper(Context context, EditText timeField)
	{
		this.context = context;
		this.timeField = timeField;
	}

	public void showTimePicker()
	{
		// The last argument, false, asks for a 12-hour clock in the picker.
		TimePickerDialog timePickerDialog = new TimePickerDialog(this.context, TimePickerDialog.THEME_HOLO_LIGHT, this.listener, this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), false);

		timePickerDialog.show();
	}

	public void updateTimeField()
	{
		// getTimeInstance uses the default style, which may include seconds. Those seconds come
		// from when the calendar was created, since only hour and minute are ever set.
		timeField.setText(this.timeFormat.format(this.calendar.getTime()));
	}

}

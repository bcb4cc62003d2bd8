/*
 * Lets the user pick a date in a picker dialog and writes it into an EditText as day-month-year
 * text. showDatePicker opens the dialog on today's date. A DateSetListener reads this object's
 * format and field, and does the writing when a date is set.
 */
package com.belnedor.bpis.utility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.belnedor.bpis.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerHelper
{
	Context context;
	String selectedDate;
	EditText dateField;
	SimpleDateFormat dateFormat;

	public DatePickerHelper(Context context, EditText dateField)
	{
		this.context = context;
		this.dateField = dateField;
		// Locale.US keeps the digits plain ASCII whatever the device locale. The fifth day of the
		// third month is written as "05-03-" followed by the four-digit year.
		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	}

	public void showDatePicker()
	{
		final Calendar defaultCalender = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				R.style.DialogTheme, new DateSetListener(this),
				defaultCalender.get(Calendar.YEAR),
				defaultCalender.get(Calendar.MONTH),
				defaultCalender.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		datePickerDialog.show();
	}
}

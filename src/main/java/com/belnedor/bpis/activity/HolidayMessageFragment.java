/*
 * Shows one holiday: setHoliday copies the holiday's fields into strings, and onCreateView writes
 * them into text views and hands the description to ImageSizeFixer with a WebView. setHoliday has
 * to run before the view is created, since onCreateView only reads the stored strings and nothing
 * updates the views afterwards.
 */
package com.belnedor.bpis.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Holiday;
import com.belnedor.bpis.utility.ImageSizeFixer;

public class HolidayMessageFragment extends Fragment {
    TextView headingView, toDateView, toDayView, fromDayView, dateView, noOfDaysView;
    String heading, date, toDate, fromDay, toDay, message ,noOfDays;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_holidays_msg, container, false);

        headingView = (TextView) rootView.findViewById(R.id.heading_HolidayHeading);
        toDateView = (TextView) rootView.findViewById(R.id.txt_holidays_MSG_TO_Date);
        toDayView = (TextView) rootView.findViewById(R.id.txt_holidays_MSG_TO_Day);
        fromDayView = (TextView) rootView.findViewById(R.id.txt_holidays_MSG_From_Day);
        dateView = (TextView) rootView.findViewById(R.id.holidays_MSG_Date);
        noOfDaysView = (TextView) rootView.findViewById(R.id.holidays_MSG_NO_Of_days);


        headingView.setText(heading);
        noOfDaysView.setText(noOfDays);
        dateView.setText(date);
        toDateView.setText(toDate);
        // Day names are shown in parentheses; a null day prints as (null).
        toDayView.setText("("+toDay+")");
        fromDayView.setText("("+fromDay+")");

        WebView messageField = (WebView) rootView.findViewById(R.id.heading_HolidayMessage_Description);
        // A transparent background lets the layout behind the WebView show through.
        messageField.setBackgroundColor(Color.TRANSPARENT);

        ImageSizeFixer fitImage = new ImageSizeFixer();
        // The description is used only here, passed to ImageSizeFixer together with the WebView.
        fitImage.fitImagesToWidth(messageField,message);

        return rootView;
    }

    /**
     * date takes the holiday's fromDate while toDate takes its toDate, so the field names do not
     * match pairwise.
     */
    public void setHoliday(Holiday holiday) {
        this.heading = holiday.name;
        this.date = holiday.fromDate;
        this.toDate = holiday.toDate;
        this.fromDay = holiday.fromDateDay;
        this.toDay = holiday.toDateDay ;
        this.noOfDays = holiday.noOfDays;
        this.message = holiday.description;
    }
}

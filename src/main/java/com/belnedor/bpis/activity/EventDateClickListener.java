/*
 * Opens a date picker that writes into the host's date field; a new DatePickerHelper is built on
 * each tap.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.utility.DatePickerHelper;

class EventDateClickListener implements View.OnClickListener {
    final CreateEventFragment host;
    EventDateClickListener(CreateEventFragment host) {
        this.host=host;
    }
    @Override
    public void onClick(View v) {
        DatePickerHelper helper = new DatePickerHelper(this.host.activity, this.host.dateEdit);
        helper.showDatePicker();
    }
}

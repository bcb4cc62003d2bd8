/*
 * Opens a time picker that writes into the host's time field, building a new TimePickerHelper on
 * each tap, like the date listener.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.utility.TimePickerHelper;

class EventTimeClickListener implements View.OnClickListener {
  final CreateEventFragment host;
  EventTimeClickListener(CreateEventFragment host) {
    this.host=host;
  }
  @Override
  public void onClick(View v) {
    TimePickerHelper helper = new TimePickerHelper(this.host.activity, this.host.timeEdit);
    helper.showTimePicker();
  }
}

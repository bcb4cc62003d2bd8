/*
 * Opens the fragment's shared date picker for edtStartDate, so one openDatePicker serves both date
 * fields.
 */
package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Date-picker listener for the homework start-date field.
 */
class StartDateClickListener implements View.OnClickListener {

    private final CreateHomeWorkFragment owner;

    StartDateClickListener(CreateHomeWorkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openDatePicker(owner.edtStartDate);
    }
}

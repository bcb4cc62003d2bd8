/*
 * Opens CreateHomeWorkFragment's shared date picker with edtCompletionDate as its field, while
 * StartDateClickListener passes edtStartDate instead.
 */
package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Date-picker listener for the homework completion-date field.
 */
class CompletionDateClickListener implements View.OnClickListener {

    private final CreateHomeWorkFragment owner;

    CompletionDateClickListener(CreateHomeWorkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openDatePicker(owner.edtCompletionDate);
    }
}

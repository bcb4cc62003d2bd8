/*
 * Keeps the time field in step with the no-time checkbox: checked clears the time text and
 * disables the field, unchecked enables editing again.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {
    final CreateEventFragment host;
    ToggleEditClickListener(CreateEventFragment host) {
        this.host=host;
    }
    @Override
    public void onClick(View v) {
        if (this.host.noTimeCheck.isChecked()) {
            this.host.timeEdit.getText().clear();
            this.host.timeEdit.setEnabled(false);
        } else {
            this.host.timeEdit.setEnabled(true);
        }

    }
}

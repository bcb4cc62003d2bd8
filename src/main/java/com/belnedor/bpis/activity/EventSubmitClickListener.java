/*
 * Shows the spinner, copies the picker's selected class ids into the host, then calls submitEvent,
 * so the ids are in place before submission starts.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class EventSubmitClickListener implements View.OnClickListener {
    final CreateEventFragment host;
    EventSubmitClickListener(CreateEventFragment host) {
        this.host=host;
    }
    @Override
    public void onClick(View view) {
        this.host.activity.showSpinner("SHOW");
        this.host.selectedClassIds = this.host.appUtils.getSelectedItems();
        this.host.submitEvent();
    }
}

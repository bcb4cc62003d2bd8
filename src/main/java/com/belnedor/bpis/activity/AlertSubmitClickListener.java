/*
 * Handles the alert submit button. It shows the activity's spinner, copies the dialog's chosen
 * students into the fragment, then has the fragment send the alert.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class AlertSubmitClickListener implements View.OnClickListener {
    final CreateAlertFragment fragment;

    AlertSubmitClickListener(CreateAlertFragment createAlertFragment) {
        fragment = createAlertFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.showSpinner("SHOW");
        // The copy must come before submitAlert, which reads selectedStudents to build the
        // students parameter.
        fragment.selectedStudents = fragment.studentDialog.getSelectedItems();
        fragment.submitAlert();
    }
}

/*
 * Handles a tap on the feedback submit control by showing the host activity's spinner and then
 * calling its submitFeedback method.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSpinner("SHOW");
        activity.submitFeedback();
    }
}

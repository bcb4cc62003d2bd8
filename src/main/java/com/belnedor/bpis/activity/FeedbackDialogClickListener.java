package com.belnedor.bpis.activity;

import android.view.View;

class FeedbackDialogClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    FeedbackDialogClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The spinner is shown first, so it is already up when submission starts.
        activity.showSpinner("SHOW");
        activity.submitFeedback();
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Submit-button listener for {@link CreateHomeWorkFragment}; shows the
 * spinner and submits the homework.
 */
class HomeworkSubmitClickListener implements View.OnClickListener {

    private final CreateHomeWorkFragment owner;

    HomeworkSubmitClickListener(CreateHomeWorkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The spinner is shown before submitHomework runs, so it is visible while the request
        // starts.
        owner.activity.showSpinner("SHOW");
        owner.submitHomework();
    }
}

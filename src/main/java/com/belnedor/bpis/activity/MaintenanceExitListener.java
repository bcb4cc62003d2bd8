package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Finishes the maintenance screen and moves the task to the back.
 */
class MaintenanceExitListener implements View.OnClickListener {

    private final MaintenanceActivity activity;

    MaintenanceExitListener(MaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing would otherwise show the screen beneath. Moving the task back sends the whole
        // app to the background.
        activity.finish();
        activity.moveTaskToBack(true);
    }
}

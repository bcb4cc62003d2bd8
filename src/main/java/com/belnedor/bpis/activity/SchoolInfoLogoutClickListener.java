/*
 * Handles logout from the school info screen by starting LoginActivity and finishing
 * SchoolInfoActivity, so Back does not return to the school info screen.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.view.View;

class SchoolInfoLogoutClickListener implements View.OnClickListener {
    final SchoolInfoActivity activity;

    SchoolInfoLogoutClickListener(SchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mainIntent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}

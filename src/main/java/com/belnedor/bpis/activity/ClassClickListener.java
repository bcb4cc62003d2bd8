/*
 * Opens the multi-select class picker from the host's class names, or shows a short toast when
 * that list is empty.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.Toast;

class ClassClickListener implements View.OnClickListener {
    final CreateEventFragment host;
    ClassClickListener(CreateEventFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        // A standard empty collection prints as "[]", so this string comparison acts as the
        // emptiness check.
        if (this.host.classNames.toString().equals("[]")) {
            Toast.makeText(this.host.activity.getApplicationContext(), "Class Not Found", Toast.LENGTH_SHORT).show();
        } else {
            this.host.appUtils.show(this.host.activity, this.host.classNames, this.host);
        }

    }
}

/*
 * On click, opens the stored url with an ACTION_VIEW intent, then dismisses the activity's
 * activeDialog, which must be set by then because it is dismissed without a check.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlDialogClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final String url;

    UrlDialogClickListener(BaseActivity activity, String url) {

        this.activity = activity;
        this.url = url;

    }// end method

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.activeDialog.dismiss();

    }// end method

}// end class

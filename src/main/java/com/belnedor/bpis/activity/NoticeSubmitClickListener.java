/*
 * On click, shows the notice activity's spinner and then calls submitNotice on the host fragment,
 * so the spinner is up before submission starts.
 */
package com.belnedor.bpis.activity;

import android.util.Log;
import android.view.View;

class NoticeSubmitClickListener implements View.OnClickListener {

    final AddNoticeFragment host;

    NoticeSubmitClickListener(AddNoticeFragment f) {

        host = f;

    }// end method

    @Override
    public void onClick(View v) {

        host.noticeActivity.showSpinner("SHOW");
        host.submitNotice();
        Log.v("clicke","me");
    }
}

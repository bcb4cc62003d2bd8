/*
 * Routes a tap on an alert attachment to the host fragment: from API 23 (M), when runtime
 * permissions exist, it checks permission first; older devices download directly.
 */
package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

class AlertAttachmentClickListener implements View.OnClickListener {
  final AlertMessageFragment host;
  AlertAttachmentClickListener(AlertMessageFragment host) {
    this.host=host;
  }
  @Override
  public void onClick(View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      this.host.checkPermissionAndDownload();
    } else {
      this.host.downloadAttachment();
    }

  }
}

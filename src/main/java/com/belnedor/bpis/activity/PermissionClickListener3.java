package com.belnedor.bpis.activity;

import android.os.Build;
import android.view.View;

class PermissionClickListener3 implements View.OnClickListener {
  final AlertMessageFragment host;
  PermissionClickListener3(AlertMessageFragment host) {
    this.host=host;
  }
  @Override
  public void onClick(View view) {
    // Runtime permissions exist only from API 23. Older versions download without asking.
    if (Build.VERSION.SDK_INT >= 23) {
      this.host.checkPermissionAndDownload();
    } else {
      this.host.downloadAttachment();
    }

  }
}

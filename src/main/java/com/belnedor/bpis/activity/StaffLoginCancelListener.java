/*
 * Dismisses the activity's loadingDialog on tap; that dialog has to exist already, or the call
 * fails.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class StaffLoginCancelListener implements View.OnClickListener {
  final LoginActivity activity;
  StaffLoginCancelListener(LoginActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View view) {
    this.activity.loadingDialog.dismiss();
  }
}

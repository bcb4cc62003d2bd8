package com.belnedor.bpis.activity;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
  final LoginActivity activity;
  DismissClickListener4(LoginActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View view) {
    // loadingDialog must already exist when this button is clicked.
    this.activity.loadingDialog.dismiss();
  }
}

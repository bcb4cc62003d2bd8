/*
 * Opens the tapped alert's detail through the activity and then marks it viewed, indexing the
 * fragment's alerts list by adapter position.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Alert;

class AlertItemClickListener implements AlertFragment.AlertItemListener {
    final AlertFragment fragment;
    AlertItemClickListener(AlertFragment alertFragment) {
        this.fragment=alertFragment;
    }
    @Override
    public void onItemClick(View view, int position) {
        Alert alert = fragment.alerts.get(position);
        fragment.activity.openAlertDetail(alert);
        // Set on the same Alert object held in the list, after the detail has been opened.
        alert.isViewed="1";
    }
    @Override
    public void onItemLongClick(View view, int position) {
    }
}

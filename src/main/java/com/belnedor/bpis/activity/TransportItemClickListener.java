/*
 * Opens the tapped route by indexing the fragment's transports list with the adapter position and
 * passing it to the activity's showDetail; long presses do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class TransportItemClickListener implements TransportFragment.TransportItemListener {
    final TransportFragment fragment;

    TransportItemClickListener(TransportFragment transportFragment) {
        this.fragment = transportFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.fragment.activity.showDetail(this.fragment.transports.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}

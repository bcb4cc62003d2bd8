/*
 * On click, starts loading homework through the fragment and then asks the activity to show its
 * spinner with the argument "SHOW".
 */
package com.belnedor.bpis.activity;

import android.view.View;

class HomeWorkLoadClickListener implements View.OnClickListener {
    final HomeWorkListFragment fragment;
    HomeWorkLoadClickListener(HomeWorkListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.loadHomeWork();
        fragment.activity.showSpinner("SHOW");
    }
}

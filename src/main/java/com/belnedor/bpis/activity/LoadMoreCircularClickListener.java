/*
 * Refresh handler for the circular list. loadCirculars is called before the spinner is shown, both
 * through the fragment's activity.
 */
package com.belnedor.bpis.activity;

import android.view.View;

// Refresh Button Click
class LoadMoreCircularClickListener implements View.OnClickListener
{
    final CircularListFragment fragment;

    LoadMoreCircularClickListener(CircularListFragment fragment)
    { this.fragment = fragment; }

    @Override
    public void onClick(View v)
    { fragment.loadCirculars();
        fragment.activity.showSpinner("SHOW");
    }
}

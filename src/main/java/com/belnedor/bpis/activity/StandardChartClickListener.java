/*
 * Opens the result graph for the standard when the view is clicked, passing "Standard" to the
 * details fragment.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class StandardChartClickListener implements View.OnClickListener {
    final ResultsDetailsFragment fragment;

    StandardChartClickListener(ResultsDetailsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openResultGraph("Standard");
    }
}

/*
 * Opens the result graph for the class when the view is clicked, passing "Class" to the details
 * fragment.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ClassChartClickListener implements View.OnClickListener {
    final ResultsDetailsFragment fragment;

    ClassChartClickListener(ResultsDetailsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openResultGraph("Class");
    }
}

package com.belnedor.bpis.activity;

import android.view.View;

class ShowPerformanceClickListener implements View.OnClickListener {
    final ResultsDetailsFragment fragment;

    ShowPerformanceClickListener(ResultsDetailsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This button only shows the chart choice dialog; nothing else starts here.
        fragment.showChartChoiceDialog("SHOW");
    }
}

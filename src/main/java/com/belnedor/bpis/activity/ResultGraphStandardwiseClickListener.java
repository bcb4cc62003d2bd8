package com.belnedor.bpis.activity;

import android.view.View;

/**
 * Shows the standard-wise chart info dialog by passing "SHOW" to setInfoDialogState.
 */
class ResultGraphStandardwiseClickListener implements View.OnClickListener
{
    final ResultGraphViewStandardwiseActivity.StandardChartFragment handler;
    
    ResultGraphStandardwiseClickListener(ResultGraphViewStandardwiseActivity.StandardChartFragment handler)
    {   this.handler = handler; }
    
    @Override
    public void onClick(View v)
    {   handler.setInfoDialogState("SHOW"); }
}

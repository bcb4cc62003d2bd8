/*
 * Shows the standard-wise chart fragment's info dialog on click by passing "SHOW" to
 * setInfoDialogState.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class StandardGraphInfoClickListener implements View.OnClickListener
{
    final ResultGraphViewStandardwiseActivity.StandardChartFragment handler;
    
    StandardGraphInfoClickListener(ResultGraphViewStandardwiseActivity.StandardChartFragment handler)
    {   this.handler = handler; }
    
    @Override
    public void onClick(View v)
    {   handler.setInfoDialogState("SHOW"); }
}

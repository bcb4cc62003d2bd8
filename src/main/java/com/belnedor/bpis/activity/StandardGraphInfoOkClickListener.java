/*
 * Closes the standard-wise chart fragment's info dialog on click through its dismissInfoDialog.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class StandardGraphInfoOkClickListener implements View.OnClickListener
{
    final ResultGraphViewStandardwiseActivity.StandardChartFragment handler;

    StandardGraphInfoOkClickListener(ResultGraphViewStandardwiseActivity.StandardChartFragment handler)
    { this.handler = handler; }

    @Override
    public void onClick(View v)
    { handler.dismissInfoDialog(); }
}

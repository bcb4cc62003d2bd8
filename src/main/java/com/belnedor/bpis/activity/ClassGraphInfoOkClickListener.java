/*
 * Closes the result chart fragment's info dialog on click through its dismissInfoDialog.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ClassGraphInfoOkClickListener implements View.OnClickListener
{
    final ResultGraphViewActivity.ResultChartFragment handler;

    ClassGraphInfoOkClickListener(ResultGraphViewActivity.ResultChartFragment handler)
    { this.handler = handler; }

    @Override
    public void onClick(View v)
    { handler.dismissInfoDialog(); }
}

/*
 * Shows the result chart fragment's info dialog on click by passing "SHOW" to its
 * toggleInfoDialog.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class ClassGraphInfoClickListener implements View.OnClickListener
{
    final ResultGraphViewActivity.ResultChartFragment handler;

    ClassGraphInfoClickListener(ResultGraphViewActivity.ResultChartFragment handler)
    { this.handler = handler; }

    @Override
    public void onClick(View v)
    { handler.toggleInfoDialog("SHOW"); }
}

/*
 * Handles the download dialog's proceed button. When its action is "START_DLD" it asks the bus
 * route list fragment to download the given link, and in every case it closes the dialog.
 */
package com.belnedor.bpis.utility;

import android.view.View;

import com.belnedor.bpis.activity.BusRouteListFragment;

class DownloadClickListener implements View.OnClickListener
{
	final MessageDialog owner;
	final String action;
	final BusRouteListFragment handler;
	final String link;

	DownloadClickListener(MessageDialog outerInstance, String action, BusRouteListFragment handler, String link)
	{
		this.owner = outerInstance;
		this.action = action;
		this.handler = handler;
		this.link = link;
	}

	@Override
	public void onClick(View view)
	{
		// MessageDialog passes its message text as the action, so any other message closes the
		// dialog without downloading.
		if (this.action.equals("START_DLD"))
		{
			this.handler.downloadRoute(this.link);
		}
		this.owner.dialog.dismiss();
	}

}

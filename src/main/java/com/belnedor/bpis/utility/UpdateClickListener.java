/*
 * Handles the update dialog's proceed button. When the action text is "UPDATE_APP" it asks the
 * activity to open the url, and it then always closes the dialog.
 */
package com.belnedor.bpis.utility;

import android.view.View;

import com.belnedor.bpis.activity.PocketSchoolActivity;

class UpdateClickListener implements View.OnClickListener
{
	final MessageDialog owner;
	final String action;
	final PocketSchoolActivity activity;
	final String url;

	UpdateClickListener(MessageDialog outerInstance, String action, PocketSchoolActivity activity, String url)
	{
		this.owner = outerInstance;
		this.action = action;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View view)
	{
		// MessageDialog passes its message as the action, so any other message only closes the
		// dialog.
		if (this.action.equals("UPDATE_APP"))
		{
			this.activity.openUri(this.url);
		}
		this.owner.dialog.dismiss();
	}

}

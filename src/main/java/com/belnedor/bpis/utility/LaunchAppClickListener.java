/*
 * Handles the proceed button of ServerErrorDialog's dialog. An action of "POCKETSCHOOL" starts
 * PocketSchoolActivity from the stored context, and the dialog is closed afterwards whatever the
 * action.
 */
package com.belnedor.bpis.utility;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnedor.bpis.activity.PocketSchoolActivity;

class LaunchAppClickListener implements View.OnClickListener
{
	final ServerErrorDialog owner;
	final String action;
	final Context context;

	LaunchAppClickListener(ServerErrorDialog outerInstance, String action, Context context)
	{
		this.owner = outerInstance;
		this.action = action;
		this.context = context;
	}

	@Override
	public void onClick(View view)
	{
		// Any other action text only closes the dialog.
		if (this.action.equals("POCKETSCHOOL"))
		{
			Intent intent = new Intent(this.context, PocketSchoolActivity.class);
			this.context.startActivity(intent);
		}
		this.owner.dialog.dismiss();
	}

}

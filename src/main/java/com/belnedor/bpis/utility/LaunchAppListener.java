/*
 * Handles ConnectionDialog's proceed button. It starts PocketSchoolActivity when the action text
 * equals "POCKETSCHOOL" and then closes the dialog, so any other action only closes it.
 */
package com.belnedor.bpis.utility;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnedor.bpis.activity.PocketSchoolActivity;

class LaunchAppListener implements View.OnClickListener
{
	final ConnectionDialog owner;
	final String action;
	final Context context;

	LaunchAppListener(ConnectionDialog outerInstance, String action, Context context)
	{
		this.owner = outerInstance;
		this.action = action;
		this.context = context;
	}

	@Override
	public void onClick(View view)
	{
		// ConnectionDialog hands over its message as this action.
		if (this.action.equals("POCKETSCHOOL"))
		{
			Intent intent = new Intent(this.context, PocketSchoolActivity.class);
			this.context.startActivity(intent);
		}
		this.owner.dialog.dismiss();
	}

}

/*
 * Shows an untitled dialog built from a fixed layout with one proceed button, which a
 * LaunchAppListener handles.
 */
package com.belnedor.bpis.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.belnedor.bpis.activity.R;

public class ConnectionDialog
{
	Dialog dialog;
	String message;
	Button proceedButton;
	Context context;

	public void show(Context context, String message)
	{
		// The message string is passed to LaunchAppListener as its action. "POCKETSCHOOL" makes
		// the proceed button open PocketSchoolActivity, and any other text just closes the dialog.
		this.message = message;
		this.context = context;
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog_internate_connection_dialog);

		proceedButton = (Button) dialog.findViewById(R.id.btnProceed);
		// Back presses and outside touches are ignored, so the proceed button is the only way to
		// close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		proceedButton.setOnClickListener(new LaunchAppListener(this, message, this.context));
		dialog.show();
	}
}

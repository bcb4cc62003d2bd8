package com.belnedor.bpis.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.belnedor.bpis.activity.R;

/**
 * Told when the server could not be reached or answered with an error; the counterpart of
 * ConnectionDialog, which is shown when there is no network at all.
 */
public class ServerErrorDialog
{
	Dialog dialog;
	String message;
	Button proceedButton;
	Context context;

	/**
	 * The message is the proceed action: "POCKETSCHOOL" opens the home screen, anything else only
	 * closes the dialog. Not cancelable, so proceed is the only way to close it.
	 */
	public void show(Context context, String message)
	{
		this.message = message;
		this.context = context;
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog_server_error_dialog);

		proceedButton = (Button) dialog.findViewById(R.id.btnProceed);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		proceedButton.setOnClickListener(new LaunchAppClickListener(this, message, this.context));
		dialog.show();
	}
}

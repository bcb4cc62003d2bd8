/*
 * Builds two kinds of untitled dialogs that can't be cancelled, each with a proceed and a cancel
 * button: one starts a bus route download and one opens an update link. Each call creates a fresh
 * Dialog and stores it in the dialog field, where the button listeners read it. The listeners
 * therefore close whichever dialog this object showed last. The message text is passed to the
 * proceed listener as its action, which decides whether that button does anything beyond closing.
 */
package com.belnedor.bpis.utility;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.belnedor.bpis.activity.BusRouteListFragment;
import com.belnedor.bpis.activity.PocketSchoolActivity;
import com.belnedor.bpis.activity.R;

public class MessageDialog
{
	Dialog dialog;
	String message;
	Button proceedButton;
	Context context;
	/**
	 * Zero means no custom layout was given, and each show method then uses its own default
	 * layout.
	 */
	int layoutId = 0;

	public MessageDialog(int layoutId)
	{
		this.layoutId = layoutId;
	}

	public void showDownloadDialog(Context context, String message, final BusRouteListFragment handler, final String link)
	{
		Log.w("extra_info", link);
		this.message = message;
		this.context = context;
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.layoutId != 0)
		{
			dialog.setContentView(this.layoutId);
		} else
		{
			dialog.setContentView(R.layout.custom_dailog_downlod_starting);

		}
		// The layout, custom or default, must contain views with the btnProceed and btnCancel ids,
		// or the listener calls below fail.
		proceedButton = (Button) dialog.findViewById(R.id.btnProceed);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Only the message "START_DLD" makes proceed download the link.
		proceedButton.setOnClickListener(new DownloadClickListener(this, message, handler, link));

		Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new DismissDialogListener(this));

		dialog.show();

	}

	public void showUpdateDialog(Context context, String message, final PocketSchoolActivity handler, final String url)
	{
		Log.w("extra_info", url);
		this.message = message;
		this.context = context;
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.layoutId != 0)
		{
			dialog.setContentView(this.layoutId);
		} else
		{
			dialog.setContentView(R.layout.custom_dailog_internate_connection_dialog);

		}
		proceedButton = (Button) dialog.findViewById(R.id.btnProceed);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Only the message "UPDATE_APP" makes proceed open the url through the activity.
		proceedButton.setOnClickListener(new UpdateClickListener(this, message, handler, url));

		Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CloseDialogListener(this));

		dialog.show();
	}

}

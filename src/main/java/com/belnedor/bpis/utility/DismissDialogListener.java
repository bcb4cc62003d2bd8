/*
 * Click listener that closes its MessageDialog's dialog; MessageDialog uses it for the download
 * dialog's cancel button.
 */
package com.belnedor.bpis.utility;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final MessageDialog owner;

	DismissDialogListener(MessageDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		this.owner.dialog.dismiss();
	}

}

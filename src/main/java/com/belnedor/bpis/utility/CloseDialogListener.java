/*
 * Click listener that only closes the dialog held by its MessageDialog, which attaches it to the
 * update dialog's cancel button.
 */
package com.belnedor.bpis.utility;

import android.view.View;

class CloseDialogListener implements View.OnClickListener
{
	final MessageDialog owner;

	CloseDialogListener(MessageDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		this.owner.dialog.dismiss();
	}

}

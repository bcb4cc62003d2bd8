/*
 * Treats cancelling the selection dialog by back press or outside touch the same as its cancel
 * button: the owner's cancelSelection clears the choice and resets the fragment's button text.
 */
package com.belnedor.bpis.utility;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final SelectionDialog owner;

	DialogCancelListener(SelectionDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.owner.cancelSelection();
	}

}

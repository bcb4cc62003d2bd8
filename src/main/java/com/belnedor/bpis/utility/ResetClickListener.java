/*
 * Wires SelectionDialog's cancel button to cancelSelection, which clears the choice, resets the
 * fragment's button text and closes the dialog.
 */
package com.belnedor.bpis.utility;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
	final SelectionDialog owner;

	ResetClickListener(SelectionDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		this.owner.cancelSelection();
	}

}

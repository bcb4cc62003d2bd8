/*
 * Handles taps on SelectionDialog's select-all box. It checks or unchecks every row the list
 * reports and adds or removes each row's text in the checked set to match.
 */
package com.belnedor.bpis.utility;

import android.view.View;

class SelectAllListener implements View.OnClickListener
{
	final SelectionDialog owner;

	SelectAllListener(SelectionDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		int listLength = this.owner.listView.getCount();
		// The checkbox has already toggled before its click listener runs, so this reads the new
		// state.
		boolean isCheckBoxChecked = this.owner.selectAllBox.isChecked();

		if (isCheckBoxChecked)
		{
			for (int i = 0; i < listLength; i++)
			{
				this.owner.checkedItems.add(this.owner.listView.getItemAtPosition(i).toString());
				this.owner.listView.setItemChecked(i, true);
			}

		} else
		{
			for (int i = 0; i < listLength; i++)
			{
				this.owner.checkedItems.remove(this.owner.listView.getItemAtPosition(i).toString());
				this.owner.listView.setItemChecked(i, false);
			}
		}
	}
}

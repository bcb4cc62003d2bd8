/*
 * Keeps SelectionDialog's set of checked texts in step with taps on its list. It adds the tapped
 * item's text when the row is now checked and removes it when the row is unchecked.
 */
package com.belnedor.bpis.utility;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectionDialog owner;

	ItemClickListener(SelectionDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Runs on every tap so the select-all box follows the list's checked count.
		this.owner.updateSelectAllState();

		String selectedItem = parent.getItemAtPosition(position).toString();

		if (this.owner.listView.isItemChecked(position))
		{
			this.owner.checkedItems.add(selectedItem);
		} else
		{
			this.owner.checkedItems.remove(selectedItem);
		}
	}
}

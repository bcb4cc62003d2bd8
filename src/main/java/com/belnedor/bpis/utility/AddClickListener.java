/*
 * Handles the add button of a SelectionDialog: it copies the dialog's checked item texts into the
 * dialog's selectedItems list, writes a count of them into a button of the calling fragment, and
 * then closes the dialog. An alert fragment gets the count as its student button text, and any
 * other fragment is treated as an event fragment and gets it as its classes button text.
 */
package com.belnedor.bpis.utility;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.activity.CreateAlertFragment;
import com.belnedor.bpis.activity.CreateEventFragment;
import com.belnedor.bpis.activity.R;

import java.util.ArrayList;

class AddClickListener implements View.OnClickListener
{
	final SelectionDialog owner;
	final Fragment fragment;
	final Activity activity;
	final ArrayList items;

	AddClickListener(SelectionDialog outerInstance, Fragment fragment, Activity activity, ArrayList items)
	{
		this.owner = outerInstance;
		this.fragment = fragment;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(View view)
	{
		// An empty checked-positions map prints as "{}". In that case selectedItems becomes a
		// one-element list holding an empty string, and the fragment's button text is left
		// unchanged.
		if (this.owner.listView.getCheckedItemPositions().toString().equals("{}"))
		{
			this.owner.selectedItems = new ArrayList<String>();
			this.owner.selectedItems.add("");
		} else
		{
			this.owner.selectedItems = new ArrayList<String>();

			// checkedItems is a set, so the copied order need not match the list order, and each
			// text appears once.
			for (String item : this.owner.checkedItems)
			{
				this.owner.selectedItems.add(item);
			}

			// Any failure here, such as a fragment of neither kind failing the cast, is only
			// logged, and the dialog is still dismissed below.
			try {
				if (this.fragment instanceof CreateAlertFragment) {
					owner.createStudentFragment = (CreateAlertFragment) this.fragment;
					// With 3 of 10 items checked, the text is "3", the "of" string, "10" and the
					// "selected" string, joined by single spaces.
					owner.createStudentFragment
							.setStudentButtonText(this.owner.selectedItems.size() + " " + activity.getResources().getString(R.string.createAlert_of) + " "
									+ this.items.size() + " " + activity.getResources().getString(R.string.createAlert_Selected));
				} else{
					owner.createEventFragment = (CreateEventFragment) this.fragment;
					owner.createEventFragment
							.setClassesButtonText(this.owner.selectedItems.size() + " " + activity.getResources().getString(R.string.createAlert_of) + " "
									+ this.items.size() + " " + activity.getResources().getString(R.string.createAlert_Selected));
				}
			}catch (Exception e){
				Log.v("Exception", " Expecting CreateAlert_Fragment >> "+e.toString());
			}
		}
		this.owner.dialog.dismiss();
	}
}

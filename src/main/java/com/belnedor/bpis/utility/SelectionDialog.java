/*
 * Shows a searchable multi-choice list dialog and reports the choice to the fragment that opened
 * it, either an alert fragment's student button or an event fragment's classes button. show builds
 * the dialog and attaches the helper listeners, all of which read and change this object's fields.
 * checkedItems holds the texts of checked rows, listView and selectAllBox reflect them, and
 * selectedItems receives the final copy when the add button is pressed. Cancelling by button, back
 * press or outside touch goes through cancelSelection, which empties the choice and restores the
 * fragment's prompt text.
 */
package com.belnedor.bpis.utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.activity.CreateAlertFragment;
import com.belnedor.bpis.activity.CreateEventFragment;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.adapter.CheckableListAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public class SelectionDialog
{

	/**
	 * Texts of checked rows, kept as a set, so adding a text twice has no effect and rows with
	 * equal text share one entry.
	 */
	public HashSet<String> checkedItems;
	public ListView listView;
	/**
	 * Null until the add button runs; callers read it through getSelectedItems.
	 */
	ArrayList<String> selectedItems;
	CheckableListAdapter adapter;
	Dialog dialog;
	public CheckBox selectAllBox;
	SearchView searchView;
	Button cancelButton;
	Button addButton;
	Fragment fragment;
	Activity activity;
	ArrayList<String> items;
	CreateAlertFragment createStudentFragment;
	CreateEventFragment createEventFragment;

	public void show(Activity activity, ArrayList<String> items, Fragment fragment)
	{
		this.activity = activity;
		this.fragment = fragment;
		this.items = items;
		dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fresh set each time show runs, so earlier checks never carry into a new dialog.
		checkedItems = new HashSet<String>();
		dialog.setContentView(R.layout.custom_drop_down);
		// Needs the dialog's content view set first, since it looks up the select-all box inside
		// it.
		initSelectAll();
		listView = (ListView) dialog.findViewById(R.id.dropDownList);
		searchView = (SearchView) dialog.findViewById(R.id.search_InputSearch);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		adapter = new CheckableListAdapter(activity, this.items, this);
		listView.setAdapter(adapter);
		dialog.setOnCancelListener(new DialogCancelListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		cancelButton = (Button) dialog.findViewById(R.id.btnCancel_btnAdd_CustomDropDown);
		cancelButton.setOnClickListener(new ResetClickListener(this));
		addButton = (Button) dialog.findViewById(R.id.btnAdd_CustomDropDown);
		// The add listener gets the same list as the adapter and uses its size as the total in the
		// count text.
		addButton.setOnClickListener(new AddClickListener(this, fragment, activity, items));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public ArrayList<String> getSelectedItems()
	{
		return this.selectedItems;
	}

	public void initSelectAll()
	{
		selectAllBox = (CheckBox) dialog.findViewById(R.id.chekBoxSendToAll);
		selectAllBox.setOnClickListener(new SelectAllListener(this));
	}

	/**
	 * Checks the box when the checked count equals the adapter's row count or the item count. With
	 * 4 items and 4 checked it becomes checked, and with 3 checked it is cleared. The last test is
	 * needed because an empty adapter with no checked rows passes the first one.
	 */
	public void updateSelectAllState()
	{
		if (listView.getAdapter().getCount() == listView.getCheckedItemCount() || listView.getCheckedItemCount() == items.size())
		{
			selectAllBox.setChecked(true);
		} else
		{
			selectAllBox.setChecked(false);
		}
		if (listView.getAdapter().getCount() == 0)
		{
			selectAllBox.setChecked(false);
		}
	}

	/**
	 * Clears selectedItems in place, so a list earlier returned by getSelectedItems becomes empty
	 * too. Any fragment that is not an alert fragment is cast to the event fragment type.
	 */
	public void cancelSelection()
	{
		if (fragment instanceof CreateAlertFragment)
		{
			if (this.selectedItems != null && !this.selectedItems.isEmpty())
			{
				this.selectedItems.clear();
			}
			createStudentFragment = (CreateAlertFragment) fragment;
			createStudentFragment
					.setStudentButtonText(this.activity.getString(R.string.create_select_student));
		} else{
			if (this.selectedItems != null && !this.selectedItems.isEmpty())
			{
				this.selectedItems.clear();
			}
			createEventFragment = (CreateEventFragment) fragment;
			createEventFragment
					.setClassesButtonText(this.activity.getString(R.string.createEventSelectClasses_Caption));
		}
		dialog.dismiss();
	}
}

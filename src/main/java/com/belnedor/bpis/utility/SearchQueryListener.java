/*
 * Filters SelectionDialog's list as the user types in its search view.
 */
package com.belnedor.bpis.utility;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final SelectionDialog owner;

	SearchQueryListener(SelectionDialog outerInstance)
	{
		this.owner = outerInstance;
	}

	@Override
	public boolean onQueryTextChange(String query)
	{
		// Filtering runs on every text change, and returning true marks the change as handled.
		owner.adapter.getFilter().filter(query);
		return true;

	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		// Returning false leaves submit to the search view's default handling.
		return false;
	}

}

/*
 * Click handler for one SchoolInfoAdapter row. It opens SchoolInfo_DetailsActivity with that row's
 * title and id as the "title" and "page_id" extras.
 */
package com.belnedor.bpis.adapter;

import android.content.Intent;
import android.view.View;

import com.belnedor.bpis.activity.SchoolInfo_DetailsActivity;

class SchoolInfoClickListener implements View.OnClickListener {

	final SchoolInfoAdapter adapter;
	final int position;

	SchoolInfoClickListener(SchoolInfoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent nextScreen = new Intent(adapter.activity,
				SchoolInfo_DetailsActivity.class);

		// The item is read from the adapter's list at click time, not bind time.
		nextScreen.putExtra("title", adapter.items.get(position).title);
		nextScreen.putExtra("page_id", adapter.items.get(position).id);
		adapter.activity.startActivity(nextScreen);
	}

}

/*
 * Button listener that calls EditProfileActivity.updateProfile, which POSTs the four edited
 * fields.
 */
package com.belnedor.bpis.activity;

import android.view.View;

class UpdateProfileClickListener implements View.OnClickListener {

	final EditProfileActivity activity;

	UpdateProfileClickListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateProfile();
		
	}
}

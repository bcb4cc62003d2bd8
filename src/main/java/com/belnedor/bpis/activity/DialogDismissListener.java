/*
 * Dialog click listener whose onClick takes no action. The BaseActivity it keeps is never read
 * there.
 */
package com.belnedor.bpis.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DialogDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no action needed
	}
}

/*
 * Dialog button handler that logs the press, dismisses the dialog and then finishes the event
 * details activity, so the dialog and the screen both close.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class DiscardChangesNegativeListener implements DialogInterface.OnClickListener {

	private GroupEventDetailsActivity activity;
	

	DiscardChangesNegativeListener(GroupEventDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.info("Discard Changes dialog negative Button Clicked", GroupEventDetailsActivity.class);
		dialog.dismiss();
		activity.finish();
	}
	
}

/*
 * Handles the negative button of GroupEventsAddActivity's discard dialog: it logs the click,
 * dismisses the dialog, then finishes the activity it was given at construction.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class AddDiscardNegativeListener implements DialogInterface.OnClickListener {

	private GroupEventsAddActivity activity;
	

	AddDiscardNegativeListener(GroupEventsAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.info("Discard dialog negative Button Clicked", GroupEventsAddActivity.class);
		dialog.dismiss();
		// Negative is the discard button: the new event is dropped.
		activity.finish();
	}
	
}

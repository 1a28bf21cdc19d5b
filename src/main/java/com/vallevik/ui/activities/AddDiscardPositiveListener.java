/*
 * Handles the positive button of GroupEventsAddActivity's discard dialog: it logs the click and
 * only dismisses the dialog, leaving the activity and its form untouched.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class AddDiscardPositiveListener implements DialogInterface.OnClickListener {

	private GroupEventsAddActivity activity;
	

	AddDiscardPositiveListener(GroupEventsAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.info("Discard dialog positive Button Clicked", GroupEventsAddActivity.class);
		// Positive returns to editing with the current input.
		dialog.dismiss();
	}
	
}

/*
 * Dialog button handler that logs the press and only dismisses the dialog. Unlike the negative
 * handler, it leaves the event details activity open.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class DiscardChangesPositiveListener implements DialogInterface.OnClickListener {

	private GroupEventDetailsActivity activity;
	

	DiscardChangesPositiveListener(GroupEventDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.info("Discard Changes dialog positive Button Clicked", GroupEventDetailsActivity.class);
        dialog.dismiss();
	}
	
}

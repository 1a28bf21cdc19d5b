package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class AddToolbarNegativeClickListener implements View.OnClickListener {
	final GroupEventsAddActivity activity;
	

	AddToolbarNegativeClickListener(GroupEventsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info("Header Cancel Button Clicked", GroupEventsAddActivity.class);
		// Cancel closes the form, asking first when it holds changes.
		activity.confirmDiscard();
	}
	
}

/*
 * Logs a press of the details header's positive button and saves the edited event through the
 * static GroupEventDetailsActivity.saveChanges.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class HeaderPositiveClickListener implements View.OnClickListener {

	private GroupEventDetailsActivity activity;
	

	HeaderPositiveClickListener(GroupEventDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Logger.info("headerActionBar Positive Button Clicked", GroupEventDetailsActivity.class);
		GroupEventDetailsActivity.saveChanges(activity);
	}
	
}

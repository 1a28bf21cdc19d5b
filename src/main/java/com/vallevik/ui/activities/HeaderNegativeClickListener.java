/*
 * Logs a press of the details header's negative button and passes handling to the activity's
 * backListener through activate.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class HeaderNegativeClickListener implements View.OnClickListener {

	private GroupEventDetailsActivity activity;
	

	HeaderNegativeClickListener(GroupEventDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Logger.info("headerActionBar Negative Button Clicked", GroupEventDetailsActivity.class);
		activity.backListener.activate();
	}
	
}

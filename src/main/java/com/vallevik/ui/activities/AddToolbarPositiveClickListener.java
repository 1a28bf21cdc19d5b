/*
 * Handles the Save button of GroupEventsAddActivity's toolbar: logs the click, then passes the
 * activity to its static saveEvent.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class AddToolbarPositiveClickListener implements View.OnClickListener {
	final GroupEventsAddActivity activity;
	

	AddToolbarPositiveClickListener(GroupEventsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info("Header Save Button Clicked", GroupEventsAddActivity.class);
		GroupEventsAddActivity.saveEvent(activity);
	}
	
}

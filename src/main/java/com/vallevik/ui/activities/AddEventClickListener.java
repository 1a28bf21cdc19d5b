/*
 * Logs two info lines against GroupEventsActivity on each click, then calls that activity's
 * openAddEvent.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class AddEventClickListener implements View.OnClickListener {
	private GroupEventsActivity activity;
	
	
	AddEventClickListener(GroupEventsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info("addEventButton Clicked", GroupEventsActivity.class);
		Logger.info("addEvent onClick", GroupEventsActivity.class);
		activity.openAddEvent();
	}

}

/*
 * Hides the soft keyboard when the add-event screen's root layout is tapped, and logs the tap
 * first.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

final class EventsAddLayoutClickListener implements View.OnClickListener {
	final GroupEventsAddActivity activity;
	
	
	EventsAddLayoutClickListener(GroupEventsAddActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        Logger.info("mLayoutRoot Clicked", GroupEventsAddActivity.class);
        ActivityUtils.setSoftKeyboardVisible(activity, false);
    } 
}

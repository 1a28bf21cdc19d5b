/*
 * Reloads the event details screen through GroupEventDetailsActivity.loadEvent each time its
 * change notification fires.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

final class GroupEventDetailsRefreshTask extends LifecycleListener {

	private GroupEventDetailsActivity activity;

	
	GroupEventDetailsRefreshTask(GroupEventDetailsActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected void onChanged() {
		GroupEventDetailsActivity.loadEvent(activity);
	}

	
}

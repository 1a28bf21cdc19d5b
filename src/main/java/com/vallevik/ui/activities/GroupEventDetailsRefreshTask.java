package com.vallevik.ui.activities;

import com.vallevik.monitor.LifecycleListener;

final class GroupEventDetailsRefreshTask extends LifecycleListener {

	private GroupEventDetailsActivity activity;

	
	GroupEventDetailsRefreshTask(GroupEventDetailsActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected void run() {
		// Each run reloads the event shown by the details activity.
		activity.loadEvent();
	}

	
}

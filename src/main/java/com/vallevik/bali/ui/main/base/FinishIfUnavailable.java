/*
 * Lifecycle listener that BaliChildActivity activates on resume and disposes on pause; on each
 * change it finishes the activity if isAvailable returns false.
 */
package com.vallevik.bali.ui.main.base;

import com.vallevik.events.LifecycleListener;

final class FinishIfUnavailable extends LifecycleListener {
	final BaliChildActivity activity;

	FinishIfUnavailable(BaliChildActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void onChanged() {
		if (!activity.isAvailable()) {
			activity.finishActivity();
		}
	}
}

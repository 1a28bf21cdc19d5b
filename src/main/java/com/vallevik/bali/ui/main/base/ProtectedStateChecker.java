/*
 * Lifecycle listener that BaliChildActivity activates on resume and disposes on pause. On each
 * change it reads the current protected state and, unless the state is NULL, opens
 * ProtectedStateActivity with that state.
 */
package com.vallevik.bali.ui.main.base;

import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.model.ProtectedState;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.ProtectedStateActivity;
import com.vallevik.util.ConversationChecks;

final class ProtectedStateChecker extends LifecycleListener {
	final BaliChildActivity activity;

	ProtectedStateChecker(BaliChildActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void onChanged() {
		ProtectedState ps = Alaska.getBbmdsModel().featureSource.get();
		// The instanceof test keeps an activity that already is a ProtectedStateActivity from
		// launching another one.
		if (ps != ProtectedState.NULL && !(activity instanceof ProtectedStateActivity)) {
			ConversationChecks.onProtectedStateChanged();
			Intent psIntent = new Intent(activity, ProtectedStateActivity.class);
			// The state travels as its toString() text under the key initializeProtectedState.
			psIntent.putExtra("initializeProtectedState", ps.toString());
			activity.startActivity(psIntent);
		}
	}
}

/*
 * Clears the activity's pending emoticon state on any touch of the view, then returns false so the
 * view still handles the touch as usual.
 */
package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class AddChannelPostTouchListener implements View.OnTouchListener {
	final AddChannelPostActivity activity;
	
	
	AddChannelPostTouchListener(AddChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.clearEmoticonPending();
		return false;
	}
	
}

package com.vallevik.ui.chats;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.StatusBarHelper;

/**
 * On touch listener for the updates list view which interprets up and down swipes and hides/shows the status bar.
 */
final class SwipeTouchListener implements View.OnTouchListener {
	final UpdatesFragment owner;

	/**
	 * True while the status bar is shown, so the next fast upward swipe may hide it.
	 */
	private boolean swipingUp;

	private long lastToggleTime;

	private VelocityTracker velocityTracker;

	SwipeTouchListener(UpdatesFragment owner) {
		this.owner = owner;
		velocityTracker = null;
		swipingUp = true;
		lastToggleTime = 0L;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Runs on every touch event, before the direction checks.
		owner.statusBar.hideLowerPanel();

		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		final int pointerId = event.getPointerId(index);
		final long currentTime = System.currentTimeMillis();
		final int screenHeight = owner.context.getResources().getDisplayMetrics().heightPixels;

		// The tracker is obtained once per gesture and cleared when a new gesture starts, so the
		// velocity comes from the gesture's recent movement.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (action == MotionEvent.ACTION_DOWN) {
			// Reset the velocity tracker back to its initial state.
			velocityTracker.clear();
		}

		switch (action) {

		case MotionEvent.ACTION_MOVE: {

			float velocity;

			// figure out which direction we are swiping
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000 /* 1000 = px/sec, NOT dp/sec! */);
			velocity = android.support.v4.view.VelocityTrackerCompat.getYVelocity(velocityTracker, pointerId);

			Logger.verbose();

			// toggle hide if swiping up
			if ((velocity < -0.2F * screenHeight) && swipingUp && (currentTime - lastToggleTime > 500L)) {
				StatusBarHelper.hide(owner.statusBar, 0);
				swipingUp = false;
				lastToggleTime = currentTime;
			}

			// toggle show if swiping down
			else if ((velocity > 1.0F * screenHeight) && !swipingUp && (currentTime - lastToggleTime > 500L)) {
				StatusBarHelper.show(owner.statusBar);
				swipingUp = true;
				lastToggleTime = currentTime;
			}

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		}
		// Returns false so the list still receives and scrolls with the event.
		return false;
	}
}

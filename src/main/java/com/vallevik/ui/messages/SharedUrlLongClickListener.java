package com.vallevik.ui.messages;

import android.view.View;

/**
 * Never consumes a long click, so parent views can run their own long-click action.
 */
final class SharedUrlLongClickListener implements View.OnLongClickListener {
	final SharedUrlBubbleBinder binder;
	
	SharedUrlLongClickListener(SharedUrlBubbleBinder b) {
		binder = b;
	}
	
	@Override
	public boolean onLongClick(View view) {
		// return false to penetrate to parent views for long click action
		return false;
	}

}

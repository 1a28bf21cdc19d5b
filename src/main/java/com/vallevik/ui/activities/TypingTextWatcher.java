package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TypingTextWatcher implements TextWatcher {
	final GroupConversationActivity activity;
	
	
	TypingTextWatcher(GroupConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) { }

	@Override
	public void beforeTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) { }

	@Override
	public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
		// Send the typing notice at most once every 30 seconds.
		if (activity.delayedAction != null && (activity.delayedAction.lastRunTime == -1 || activity.delayedAction.lastRunTime + 30000 < System.currentTimeMillis())) {
			// Reached on the first change, when lastRunTime is -1, or once more than 30000 ms
			// have passed; a null notifier never notifies.
			activity.delayedAction.schedule();
		}
	}
	
}

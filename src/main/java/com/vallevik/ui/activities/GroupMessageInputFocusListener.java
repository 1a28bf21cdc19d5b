package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class GroupMessageInputFocusListener implements android.view.View.OnFocusChangeListener {
	
	final GroupConversationActivity activity;
	
	
	GroupMessageInputFocusListener(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus scrolls to the latest message and marks it read; losing focus does nothing.
		if (hasFocus) {
			 Logger.info("mMessageInput Focused", GroupConversationActivity.class);
			 activity.scrollToLatest();
		}
	}
	
}

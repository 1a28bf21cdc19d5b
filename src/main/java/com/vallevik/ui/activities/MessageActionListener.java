package com.vallevik.ui.activities;

import com.vallevik.ui.messages.MessageActionDialog;
import com.vallevik.ui.messages.MessageItem;
import com.vallevik.ui.messages.OnMessageActionListener;

final class MessageActionListener implements OnMessageActionListener {
	
	final GroupConversationActivity activity;
	
	
	MessageActionListener(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAction(MessageItem message) {
        // Every action request on a message opens a new action dialog for that message.
        new MessageActionDialog(message, activity).show();
	}
	
}

package com.vallevik.ui.activities;

import com.vallevik.ui.messages.ScrollCallback;
import com.vallevik.ui.messages.StickerDetailsAction;
import com.vallevik.ui.messages.StickerMessageHolder;

final class MessageActionListener implements ScrollCallback {
	
	final GroupConversationActivity activity;
	
	
	MessageActionListener(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void scrollTo(StickerMessageHolder holder) {
        // A clicked sticker opens its details for a result; a purchase there comes back as request 2.
        new StickerDetailsAction(holder, activity).activate();
	}
	
}

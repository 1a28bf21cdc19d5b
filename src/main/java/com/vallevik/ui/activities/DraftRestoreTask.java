/*
 * On each change notification, puts the conversation's saved draft into the message input if a
 * draft exists and is non-empty.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

final class DraftRestoreTask extends LifecycleListener {

	private GroupConversationActivity activity;


	DraftRestoreTask(GroupConversationActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected void onChanged() {
       if (Alaska.getGroupsModel().hasDraft(activity.conversationUri)) {
    	   String potentiallyOrphanedText = Alaska.getGroupsModel().getDraft(activity.conversationUri);

    	   // A null or empty draft leaves the current input untouched.
    	   if (potentiallyOrphanedText != null && !potentiallyOrphanedText.isEmpty()) {
    		   // Clearing first makes the draft replace any text already in the input instead of
    		   // adding to it.
    		   activity.messageInput.setText("");
    		   activity.messageInput.append(potentiallyOrphanedText);
    	   }
       }
    }
	
}

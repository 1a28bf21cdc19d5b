/*
 * Reports whether the conversation has resolved and, if it exists, may focus the message input. A
 * YES conversation focuses the input when the keyboard-always-shown preference is on or the title
 * is empty. A MAYBE conversation returns false, and every other state returns true.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupConversation;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

final class InputFocusCondition implements ActionCondition {
	
	final GroupConversationActivity activity;
	
	
	InputFocusCondition(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean execute() {
		boolean result = true;
		
		GroupConversation group = Alaska.getGroupsModel().getGroupConversation(activity.conversationUri);
		if (group.exists == TriState.YES) {
		    if (Alaska.getPreferences().isKeyboardAlwaysShowOnEnterConversation() || group.title.length() == 0) {
		        // No focus is requested while the input panel is null.
		        if (activity.inputPanel != null) {
		            activity.messageInput.requestFocus();
		        }
		    }
		}
		else if (group.exists == TriState.MAYBE) {
		    result = false;
		}
		
		return result;
	}
	
}

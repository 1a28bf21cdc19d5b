/*
 * Computes how many members the activity's group has and returns the count boxed as an Integer.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

import java.util.List;

final class ParticipantCountLoader extends BackgroundTask {
	
	GroupConversationActivity activity;
	
	
	ParticipantCountLoader(GroupConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object compute() {
        // The member queue's value is cast to a List, so it must be a list by the time compute
        // runs.
        return Integer.valueOf(((List<?>) Alaska.getGroupsModel().getGroupMembers(activity.groupUri).get()).size());
    }
	
}

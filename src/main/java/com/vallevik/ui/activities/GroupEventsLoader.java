/*
 * Builds the events list for the events screen. Once the group's event queue is no longer pending,
 * it copies every event into a new list and sorts it with EventStartTimeComparator. While the
 * queue is pending it returns an empty list. On the first load that completes, it also shows the
 * activity's empty view and attaches it to the list.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupEvent;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GroupEventsLoader extends ContactSelectionList<GroupEvent> {

	private GroupEventsActivity activity;
	
	
	GroupEventsLoader(GroupEventsActivity groupEventsActivity) {
		super();
		this.activity = groupEventsActivity;
	}

	@Override
	protected List<GroupEvent> compute() {
        ArrayList<GroupEvent> events = new ArrayList<GroupEvent>();

        AdQueue eventsQueue = Alaska.getGroupsModel().getGroupEvents(activity.groupUri);
        if (!eventsQueue.isPending()) {
        	// Attaching the empty view only after loading stops it from showing while events are
        	// still pending.
        	if (activity.eventList.getEmptyView() == null) {
        		// Attach the empty view once the events have loaded.
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.eventList.setEmptyView(activity.emptyView);
        	}
        	
            for (int i = 0; i < eventsQueue.size(); i++) {
                GroupEvent event = (GroupEvent) eventsQueue.get(i);
                events.add(event);
            }
            Collections.sort(events, new EventStartTimeComparator(this));
        }
        
		return events;
}
	
}

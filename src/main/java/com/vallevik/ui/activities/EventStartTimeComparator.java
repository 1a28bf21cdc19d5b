/*
 * Orders events by start time, earliest first, and breaks ties by subject, ignoring case.
 */
package com.vallevik.ui.activities;

import com.vallevik.groups.GroupEvent;

import java.util.Comparator;

final class EventStartTimeComparator implements Comparator<GroupEvent> {
	final GroupEventsLoader loader;
	
	EventStartTimeComparator(GroupEventsLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public int compare(final GroupEvent event1, final GroupEvent event2) {
		// Comparing instead of subtracting means large start-time gaps can't overflow an int
		// result.
		if (event1.startTime > event2.startTime) {
			return 1;
		} else if (event1.startTime < event2.startTime) {
			return -1;
		} else {
			// For equal start times, subjects "b" and "A" sort as "A" first.
			return event1.subject.compareToIgnoreCase(event2.subject);
		}
	}

}

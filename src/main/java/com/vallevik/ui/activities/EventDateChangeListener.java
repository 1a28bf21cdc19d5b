/*
 * Moves the finish picker by the length of the changed start-to-end range.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.DateRangeListener;

import java.util.Date;

final class EventDateChangeListener implements DateRangeListener {
	final GroupEventsAddActivity activity;
	
	
	EventDateChangeListener(GroupEventsAddActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onDateRangeChanged(Date startDate, Date endDate) {
    	// For example, a range from 10:00 to 11:30 gives 5,400,000 ms, so a finish of 12:00
    	// becomes 13:30; a reversed range moves finish earlier.
    	long duration = endDate.getTime() - startDate.getTime();
    	Date finishDate = activity.finishPicker.getDate();
    	finishDate = new Date(duration + finishDate.getTime());
    	activity.finishPicker.setDate(finishDate);
    }
}

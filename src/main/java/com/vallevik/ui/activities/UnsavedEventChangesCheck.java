/*
 * Decides what happens when the user leaves the event details screen. It compares each editable
 * field with the stored event, then shows the discard dialog if anything differs or finishes the
 * activity if nothing does. While the event is MAYBE it does nothing and returns false.
 */
package com.vallevik.ui.activities;

import android.text.format.DateUtils;

import com.vallevik.groups.GroupEvent;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

import java.util.Date;

final class UnsavedEventChangesCheck extends ActionListener {

	private GroupEventDetailsActivity activity;
	


	UnsavedEventChangesCheck(GroupEventDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected boolean attempt() {
		boolean result = false;
		
		GroupEvent event = activity.service.getGroupEvent(activity.eventUri, activity.groupUri);
		
		if (event.exists != TriState.MAYBE) {
			
			GroupEvent updatedEvent = event;
			Date eventStartDate = new Date(updatedEvent.startTime * 1000L);
			Date eventEndDate = new Date(updatedEvent.endTime * 1000L);
			Date adjustedEndDate = eventEndDate;
			// The stored end of an all-day event lies one day after the shown end date.
			if (updatedEvent.allDayEvent) {
				// For example, an end 172,800,000 ms after the start is compared as 86,400,000 ms
				// after the start.
				adjustedEndDate = new Date(eventEndDate.getTime() - DateUtils.DAY_IN_MILLIS);
			}
			
			// The checks stop at the first difference; the order only decides which comparisons
			// run, not the outcome.
			boolean hasChanges = false;
			
			// Inputs are trimmed before comparing, so leading or trailing spaces alone don't count
			// as a change.
			if (!activity.subjectEdit.getText().toString().trim().equals(updatedEvent.subject)) {
			    hasChanges = true;
			} else if (!activity.locationEdit.getText().toString().trim().equals(updatedEvent.location)) {
			    hasChanges = true;
			} else if (!activity.notesEdit.getText().toString().trim().equals(activity.service.getGroupEventNotes(updatedEvent.notesId, activity.groupUri).text)) {
			    hasChanges = true;
			} else if (activity.allDaySwitch.isChecked() != updatedEvent.allDayEvent) {
			    hasChanges = true;
			} else if (!activity.startPicker.getDate().equals(eventStartDate)) {
		    	hasChanges = true;
		    } else if (!activity.finishPicker.getDate().equals(adjustedEndDate)) {
		    	hasChanges = true;
		    }
			
			if (hasChanges) {
		        GroupEventDetailsActivity.showDiscardDialog(activity);
		    } else {
		        activity.finish();
		    }

			// Returns true whether the dialog was shown or the activity was finished.
			result = true;
			
		}			
	        
		return result;
	}
	
}

/*
 * Opens the event details screen for a tapped row and passes the event's URI and the group's URI
 * as the "eventUri" and "groupUri" extras.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.groups.GroupEvent;

final class EventItemClickListener implements AdapterView.OnItemClickListener {
	private GroupEventsActivity activity;
	
	
	EventItemClickListener(GroupEventsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Logger.info("eventlistview onItemClick", GroupEventsActivity.class);
		// The event is taken from the activity's adapter at the clicked position and cast to
		// GroupEvent.
		String eventUri = ((GroupEvent) activity.eventAdapter.getItem(position)).uri;
		Intent intent = new Intent(activity, GroupEventDetailsActivity.class);
		intent.putExtra("eventUri", eventUri);
		intent.putExtra("groupUri", activity.groupUri);
		activity.startActivity(intent);
	}

}

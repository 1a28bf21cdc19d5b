/*
 * Opens the group profile screen when the events screen's toolbar header is clicked, passing the
 * activity's group URI as the "groupUri" extra.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

final class GroupEventsToolbarListener implements OnHeaderClickListener {
	final GroupEventsActivity activity;
	
	
	GroupEventsToolbarListener(GroupEventsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onHeaderClick() {
		Logger.info("Group Event Toolbar Clicked", GroupEventsActivity.class);
        Intent intent = new Intent(activity, GroupProfileActivity.class);
        intent.putExtra("groupUri", activity.groupUri);
        activity.startActivity(intent);
	}
	
}

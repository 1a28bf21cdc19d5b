/*
 * Handles a tap on the picture screen's toolbar header by logging it and starting
 * GroupProfileActivity with the screen's groupUri under the "groupUri" extra.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

final class GroupPictureHeaderClickListener implements OnHeaderClickListener {
	final GroupPictureActivity activity;
	
	
	GroupPictureHeaderClickListener(GroupPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onHeaderClick() {
		Logger.info("Group Picture Toolbar Clicked", GroupPictureActivity.class);
        // Unlike the lobby's header listener, this one builds the intent itself instead of calling
        // an activity method.
        Intent intent = new Intent(activity, GroupProfileActivity.class);
        intent.putExtra("groupUri", activity.groupUri);
        activity.startActivity(intent);
	}
	
}

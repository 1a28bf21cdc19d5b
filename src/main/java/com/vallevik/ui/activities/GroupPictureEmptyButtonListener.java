/*
 * Logs a click on the button of the empty picture screen, then calls the activity's openPicker.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class GroupPictureEmptyButtonListener implements View.OnClickListener {
	final GroupPictureActivity activity;
	

	GroupPictureEmptyButtonListener(GroupPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info("Group Picture Choose Button Clicked", GroupPictureActivity.class);
		activity.openPicker();
	}
	
}

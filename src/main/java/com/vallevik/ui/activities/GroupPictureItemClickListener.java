/*
 * For a tapped grid cell, takes the GroupPicture out of its GroupedItem wrapper. It then starts
 * GroupPictureCommentsActivity with the screen's groupUri and the picture's uri as extras.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;
import com.vallevik.groups.GroupPicture;
import com.vallevik.ui.GroupedItem;

/**
 * Opens the comments screen of the tapped picture.
 */
final class GroupPictureItemClickListener implements AdapterView.OnItemClickListener {
	final GroupPictureActivity activity;
	

	GroupPictureItemClickListener(GroupPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.info("Group Picture Item Clicked", GroupPictureActivity.class);
		// The item comes from the adapter at the given position. The unchecked cast expects every
		// row to be a GroupedItem wrapping a GroupPicture, as GroupPictureListLoader produces; any
		// other item type throws ClassCastException.
		GroupPicture picture = ((GroupedItem<PictureGroup, GroupPicture>) parent.getItemAtPosition(position)).item;
		Intent intent = new Intent(activity, GroupPictureCommentsActivity.class);
		intent.putExtra("groupUri", activity.groupUri);
		intent.putExtra("pictureUri", picture.uri);
		activity.startActivity(intent);
	}
	
}

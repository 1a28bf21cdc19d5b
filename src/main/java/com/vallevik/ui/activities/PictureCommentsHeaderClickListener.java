/*
 * Opens GroupProfileActivity for the group of the picture being commented on when the toolbar
 * header is tapped, logging the tap first.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

/**
 * A tap on the toolbar's header opens the group's profile.
 */
final class PictureCommentsHeaderClickListener implements OnHeaderClickListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsHeaderClickListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeaderClick() {
        Logger.info("Group Picture Toolbar Clicked", GroupPictureCommentsActivity.class);
        Intent intent = new Intent(activity, GroupProfileActivity.class);
        // Only the group's uri goes to the profile screen, under the "groupUri" key; no picture
        // uri is passed.
        intent.putExtra("groupUri", activity.groupUri);
        activity.startActivity(intent);
    }
}

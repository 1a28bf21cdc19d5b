package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.GroupPicture;
import com.vallevik.util.TriState;

/**
 * Shows the like icon on the picture while the user likes it and updates the like menu item; it
 * keeps following the picture until disposed.
 */
final class PictureCommentsLikeObserver extends ActionListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsLikeObserver(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        GroupPicture picture = Alaska.getGroupsModel().getGroupPicture(activity.pictureUri, activity.groupUri);
        if (picture.exists == TriState.YES) {
            activity.likeIcon.setImageResource(R.drawable.ic_menu_like);
            activity.likeIcon.setVisibility(picture.liked ? View.VISIBLE : View.GONE);
            activity.invalidateOptionsMenu();
        }
        return false;
    }
}

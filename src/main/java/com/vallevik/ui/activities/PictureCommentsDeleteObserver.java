package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

/**
 * Started by the delete menu item: once the picture is known, deletes it from the group's
 * gallery.
 */
final class PictureCommentsDeleteObserver extends ActionListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsDeleteObserver(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        if (Alaska.getGroupsModel().pictureExists(activity.pictureUri, activity.groupUri) != TriState.YES) {
            return false;
        }
        activity.deletePicture(true);
        return true;
    }
}

package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.GroupPicture;
import com.vallevik.util.TriState;

/**
 * Shows the picture, its number in the group, when and by whom it was added and its caption,
 * each time it changes, and marks it read. A picture that no longer exists closes the screen.
 * Group admins and owners may delete it.
 */
final class PictureCommentsPictureObserver extends LifecycleListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsPictureObserver(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupPicture picture = Alaska.getGroupsModel().getGroupPicture(activity.pictureUri, activity.groupUri);
        activity.picture = picture;
        if (picture.exists == TriState.NO) {
            activity.finish();
            return;
        }
        if (picture.exists != TriState.YES) {
            return;
        }
        final String dateAdded = GroupPictureCommentsActivity.getDateAddedText(activity);
        GroupInfo group = Alaska.getGroupsModel().getGroupInfo(activity.groupUri);
        activity.canDelete = group.isAdmin || group.isOwner;
        // Posted, since onCreate activates this before it looks up the views.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.imageLoader.loadImage(activity.picture.imagePath, activity.pictureView);
                activity.rollCountText.setText(activity.pictureNumber + "/" + activity.groupSize);
                activity.dateAddedText.setText(dateAdded);
                activity.captionText.setText(activity.picture.caption);
                GroupPictureCommentsActivity.markPictureRead(activity);
                activity.invalidateOptionsMenu();
            }
        });
    }
}

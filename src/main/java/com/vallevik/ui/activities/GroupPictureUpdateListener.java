/*
 * On each change, asks the groups model whether the activity's group has any pictures and shows
 * exactly one of mEmptyItem and mPicturesGrid.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

/**
 * Shows the empty-state panel instead of the grid while the group has no pictures.
 */
final class GroupPictureUpdateListener extends LifecycleListener {
    final GroupPictureActivity activity;

    GroupPictureUpdateListener(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // The model is queried directly here, not through the grid's adapter.
        boolean empty = Alaska.getGroupsModel().getGroupPictures(this.activity.groupUri).get().isEmpty();
        // With no pictures the panel is VISIBLE and the grid GONE; with one or more it is the
        // reverse, so the two are never shown together.
        this.activity.mEmptyItem.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.activity.mPicturesGrid.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}

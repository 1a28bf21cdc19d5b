/*
 * Builds rows for the picture grid. Each picture of the activity's group is wrapped in a
 * GroupedItem, then the list is reversed so the newest comes first. A fresh list is returned on
 * every run, empty when the group has no pictures.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupPicture;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.ui.GroupedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures of the screen's group, newest first, each wrapped for the grid.
 */
final class GroupPictureListLoader extends ContactSelectionList<GroupedItem<PictureGroup, GroupPicture>> {
    final GroupPictureActivity activity;

    GroupPictureListLoader(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GroupedItem<PictureGroup, GroupPicture>> compute() {
        List<GroupedItem<PictureGroup, GroupPicture>> items = new ArrayList<GroupedItem<PictureGroup, GroupPicture>>();
        // Wrapping happens before the reversal, so each wrapper still matches one model picture.
        // If the model gives p1 (oldest), p2, p3, the result is p3, p2, p1.
        for (GroupPicture picture : Alaska.getGroupsModel().getGroupPictures(this.activity.groupUri).get()) {
            items.add(new GroupedItem<PictureGroup, GroupPicture>(picture));
        }
        // The model lists oldest first.
        Collections.reverse(items);
        return items;
    }
}

/*
 * Copies the group's name and description into the fragment's views each time `onChanged` runs.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInfo;
import com.vallevik.util.TriState;

/**
 * Shows the group's name and description on GroupDetailsFragment once the core knows the group.
 */
final class GroupDetailsObserver extends LifecycleListener {
    final GroupDetailsFragment fragment;

    GroupDetailsObserver(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onChanged() {
        GroupInfo info = Alaska.getGroupsModel().getGroupInfo(this.fragment.groupUri);
        // Unless the core reports the group as existing (YES), the views keep the text they
        // already had.
        if (info.exists == TriState.YES) {
            this.fragment.nameView.setText(info.name);
            this.fragment.descriptionView.setText(info.description);
        }
    }
}

/*
 * Background task that counts the members of the toolbar's current group, using the size of the
 * list the groups model returns. With an empty URI it yields 0.
 */
package com.vallevik.bali.ui.main.groups;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

import java.util.List;

final class GroupMemberCountLoader extends BackgroundTask<Integer> {
    final GroupsMainToolbar toolbar;

    GroupMemberCountLoader(GroupsMainToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected final Integer compute() {
        Integer result = 0;

        // Check for valid uri
        if (!TextUtils.isEmpty(toolbar.groupUri.get())) {
            // The model's value is cast to a raw List because only its size is used.
            result = ((List<?>) Alaska.getGroupsModel().getGroupMembers(toolbar.groupUri.get()).get()).size();
        }

        return result;
    }
}

/*
 * Background task that fetches the group info for the toolbar's current group URI from the groups
 * model. It yields null while the URI is empty, so readers such as GroupsToolbarUpdater have to
 * handle a null result.
 */
package com.vallevik.bali.ui.main.groups;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.events.BackgroundTask;

final class GroupInfoLoader extends BackgroundTask<GroupInfo> {
    final GroupsMainToolbar toolbar;

    GroupInfoLoader(GroupsMainToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected final GroupInfo compute() {
        GroupInfo result = null;

        // Check for valid uri
        if (!TextUtils.isEmpty(toolbar.groupUri.get())) {
            result = Alaska.getGroupsModel().getGroupInfo(toolbar.groupUri.get());
        }

        return result;
    }
}

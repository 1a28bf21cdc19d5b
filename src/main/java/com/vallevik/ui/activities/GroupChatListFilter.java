/*
 * Narrows a source of group conversations to those belonging to the activity's current group.
 */
package com.vallevik.ui.activities;

import com.vallevik.groups.GroupConversation;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.events.DataSource;

final class GroupChatListFilter extends FilteredList {
    final GroupChatListActivity activity;

    GroupChatListFilter(GroupChatListActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Object item) {
        // compareTo returns 0 only for identical strings, and a null groupUri on an item throws.
        return ((GroupConversation) item).groupUri.compareTo(this.activity.groupUri) == 0;
    }
}

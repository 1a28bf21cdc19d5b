package com.vallevik.ui.activities;

import com.vallevik.events.DataSource;
import com.vallevik.groups.GroupMember;
import com.vallevik.messaging.helpers.FilteredList;

/**
 * The members of the group who can be made admins: those who are not admins yet.
 */
final class AdminListLoader extends FilteredList {
    final GroupSelectNewAdminActivity activity;

    AdminListLoader(GroupSelectNewAdminActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Object item) {
        return !((GroupMember) item).isAdmin;
    }
}

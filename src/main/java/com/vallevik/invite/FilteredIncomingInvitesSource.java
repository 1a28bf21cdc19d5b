package com.vallevik.invite;

import com.vallevik.model.PendingInvite;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.util.TextMatcher;

import java.util.List;

/**
 * The items whose shown name matches the activity's search text.
 */
final class FilteredIncomingInvitesSource extends FilteredList<PendingInvite> {
    final InvitesActivity activity;
    private TextMatcher matcher;

    FilteredIncomingInvitesSource(InvitesActivity activity, DataSource<List<PendingInvite>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final List<PendingInvite> compute() {
        // The search text is read here, so a new text filters again.
        matcher = TextMatcher.create(activity.searchQuery.get());
        return super.compute();
    }

    @Override
    protected final boolean matches(PendingInvite item) {
        return matcher.matches(InviteAdapter.getName(item));
    }
}

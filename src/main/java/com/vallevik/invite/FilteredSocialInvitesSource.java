package com.vallevik.invite;

import com.vallevik.social.SocialInvite;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.util.TextMatcher;

import java.util.List;

/**
 * The items whose shown name matches the activity's search text.
 */
final class FilteredSocialInvitesSource extends FilteredList<SocialInvite> {
    final InvitesActivity activity;
    private TextMatcher matcher;

    FilteredSocialInvitesSource(InvitesActivity activity, DataSource<List<SocialInvite>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final List<SocialInvite> compute() {
        // The search text is read here, so a new text filters again.
        matcher = TextMatcher.create(activity.searchQuery.get());
        return super.compute();
    }

    @Override
    protected final boolean matches(SocialInvite item) {
        return matcher.matches(InviteAdapter.getName(item));
    }
}

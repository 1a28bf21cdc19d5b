package com.vallevik.invite;

import com.vallevik.ads.Ad;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.util.TextMatcher;

import java.util.List;

/**
 * The items whose shown name matches the activity's search text.
 */
final class FilteredAdsSource extends FilteredList<Ad> {
    final InvitesActivity activity;
    private TextMatcher matcher;

    FilteredAdsSource(InvitesActivity activity, DataSource<List<Ad>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final List<Ad> compute() {
        // The search text is read here, so a new text filters again.
        matcher = TextMatcher.create(activity.searchQuery.get());
        return super.compute();
    }

    @Override
    protected final boolean matches(Ad item) {
        return matcher.matches(InviteAdapter.getName(item));
    }
}

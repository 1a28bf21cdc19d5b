/*
 * Wraps each social-network invite of the source in an InviteItem of the SocialInvites section,
 * keeping the source's order, with the invite's own id as the item's key.
 */
package com.vallevik.invite;

import com.vallevik.social.SocialInvite;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the SocialInvites section, one per item of the source.
 */
final class SocialInviteItemsSource extends BackgroundTask<List<InviteItem>> {
    final InvitesActivity activity;
    final DataSource<List<SocialInvite>> source;

    SocialInviteItemsSource(InvitesActivity activity, DataSource<List<SocialInvite>> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<InviteItem> compute() {
        List<InviteItem> items = new ArrayList<InviteItem>();
        // An empty source gives an empty list, and the items are built anew on each compute.
        for (SocialInvite item : source.get()) {
            items.add(new InviteItem(InviteKind.SocialInvites, item, item.id));
        }
        return items;
    }
}

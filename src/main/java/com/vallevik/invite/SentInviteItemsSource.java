/*
 * Turns the mixed list of sent invites, contact invites and social-network invites, into the cells
 * of the SentInvites section: one InviteItem per source item, in the source's order, each keyed by
 * the id of the invite it wraps.
 */
package com.vallevik.invite;

import com.vallevik.model.PendingInvite;
import com.vallevik.social.SocialInviteRequest;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the SentInvites section, one per item of the source.
 */
final class SentInviteItemsSource extends BackgroundTask<List<InviteItem>> {
    final InvitesActivity activity;
    final DataSource<List<Object>> source;

    SentInviteItemsSource(InvitesActivity activity, DataSource<List<Object>> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<InviteItem> compute() {
        List<InviteItem> items = new ArrayList<InviteItem>();
        for (Object item : source.get()) {
            // Items must be a PendingInvite or a SocialInviteRequest; any other type fails the
            // cast.
            items.add(new InviteItem(InviteKind.SentInvites, item, item instanceof PendingInvite ? ((PendingInvite) item).id : ((SocialInviteRequest) item).id));
        }
        return items;
    }
}

package com.vallevik.invite;

import com.vallevik.model.PendingInvite;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the IncomingInvites section, one per item of the source.
 */
final class IncomingInviteItemsSource extends BackgroundTask<List<InviteItem>> {
    final InvitesActivity activity;
    final DataSource<List<PendingInvite>> source;

    IncomingInviteItemsSource(InvitesActivity activity, DataSource<List<PendingInvite>> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<InviteItem> compute() {
        List<InviteItem> items = new ArrayList<InviteItem>();
        for (PendingInvite item : source.get()) {
            items.add(new InviteItem(InviteKind.IncomingInvites, item, item.id));
        }
        return items;
    }
}

package com.vallevik.invite;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInvite;
import com.vallevik.model.PendingInvite;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.util.TextMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the IncomingInvites section: one per item of the source, then one per group invite
 * the groups model holds whose group name matches the search text.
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
        TextMatcher matcher = TextMatcher.create(activity.searchQuery.get());
        for (GroupInvite invite : Alaska.getGroupsModel().getGroupInvites().get()) {
            if (matcher.matches(invite.groupName)) {
                items.add(new InviteItem(InviteKind.IncomingInvites, invite, "group " + invite.id));
            }
        }
        return items;
    }
}

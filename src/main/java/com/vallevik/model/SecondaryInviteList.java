package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact invites the user has sent and that are not answered yet, in the list's order.
 */
final class SecondaryInviteList extends ObservableList<PendingInvite> {
    private final BbmdsModel model;

    SecondaryInviteList(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected List<PendingInvite> compute() {
        final List<PendingInvite> invites = new ArrayList<PendingInvite>();
        for (final PendingInvite invite : model.queryPendingContact().get()) {
            if (!invite.incoming) {
                invites.add(invite);
            }
        }
        return invites;
    }

    @Override
    public boolean isPending() {
        return model.queryPendingContact().isPending();
    }
}

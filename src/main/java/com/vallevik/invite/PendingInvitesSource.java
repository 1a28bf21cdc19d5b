package com.vallevik.invite;

import com.vallevik.model.PendingInvite;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contact invites not answered yet (received or sent, as the source holds them).
 */
final class PendingInvitesSource extends ObservableList<PendingInvite> {
    final InvitesActivity activity;
    final AdQueue<PendingInvite> source;

    PendingInvitesSource(InvitesActivity activity, AdQueue<PendingInvite> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<PendingInvite> compute() {
        return new ArrayList<PendingInvite>(source.get());
    }

    @Override
    public final boolean isPending() {
        return source.isPending();
    }
}

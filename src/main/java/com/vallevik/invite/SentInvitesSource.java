package com.vallevik.invite;

import com.vallevik.model.PendingInvite;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact invites the user has sent that are not answered yet.
 */
final class SentInvitesSource extends ObservableList<PendingInvite> {
    final InvitesActivity activity;
    final AdQueue<PendingInvite> source;

    SentInvitesSource(InvitesActivity activity, AdQueue<PendingInvite> source) {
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

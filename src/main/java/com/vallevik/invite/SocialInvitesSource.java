/*
 * Mirrors the queue of social-network invites the user received as an observable list: each
 * compute copies the queue's current items, and the list counts as pending exactly while the queue
 * does.
 */
package com.vallevik.invite;

import com.vallevik.social.SocialInvite;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The invites the user has received through a social network.
 */
final class SocialInvitesSource extends ObservableList<SocialInvite> {
    final InvitesActivity activity;
    final AdQueue<SocialInvite> source;

    SocialInvitesSource(InvitesActivity activity, AdQueue<SocialInvite> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<SocialInvite> compute() {
        // A copy, not the queue's own list.
        return new ArrayList<SocialInvite>(source.get());
    }

    @Override
    public final boolean isPending() {
        return source.isPending();
    }
}

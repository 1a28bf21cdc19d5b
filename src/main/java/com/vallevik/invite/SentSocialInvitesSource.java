/*
 * Copies the social-network invites the user sent from the queue into a list of its own, and
 * reports the list as pending for as long as the queue is.
 */
package com.vallevik.invite;

import com.vallevik.social.SocialInviteRequest;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The invites the user has sent through a social network.
 */
final class SentSocialInvitesSource extends ObservableList<SocialInviteRequest> {
    final InvitesActivity activity;
    final AdQueue<SocialInviteRequest> source;

    SentSocialInvitesSource(InvitesActivity activity, AdQueue<SocialInviteRequest> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<SocialInviteRequest> compute() {
        // A new list, so the list returned keeps its items when the queue changes later.
        return new ArrayList<SocialInviteRequest>(source.get());
    }

    @Override
    public final boolean isPending() {
        return source.isPending();
    }
}

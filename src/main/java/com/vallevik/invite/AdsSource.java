/*
 * Presents an AdQueue as an observable list of ads: compute takes a snapshot of the queue's
 * current ads, and isPending reports pending exactly while the queue does.
 */
package com.vallevik.invite;

import com.vallevik.ads.Ad;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite ads not yet shared, as the ads model lists them.
 */
final class AdsSource extends ObservableList<Ad> {
    final InvitesActivity activity;
    final AdQueue<Ad> source;

    AdsSource(InvitesActivity activity, AdQueue<Ad> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<Ad> compute() {
        // A fresh list is returned each time, so a result already handed out is a separate list
        // from the queue's own.
        return new ArrayList<Ad>(source.get());
    }

    @Override
    public final boolean isPending() {
        return source.isPending();
    }
}

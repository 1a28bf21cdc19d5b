/*
 * Builds, as a background task, the grid cells of the IncomingAds section from the ads a
 * DataSource supplies, keeping their order and giving each cell a key from the ad's id.
 */
package com.vallevik.invite;

import com.vallevik.ads.Ad;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the IncomingAds section, one per item of the source.
 */
final class AdItemsSource extends BackgroundTask<List<InviteItem>> {
    final InvitesActivity activity;
    final DataSource<List<Ad>> source;

    AdItemsSource(InvitesActivity activity, DataSource<List<Ad>> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final List<InviteItem> compute() {
        List<InviteItem> items = new ArrayList<InviteItem>();
        for (Ad item : source.get()) {
            // The key passed is the ad id; InviteItem prefixes the kind, so an ad with id "7" gets
            // the key "IncomingAds:7".
            items.add(new InviteItem(InviteKind.IncomingAds, item, item.id));
        }
        return items;
    }
}

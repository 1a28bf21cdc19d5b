package com.vallevik.invite;

import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.ui.GridSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the invites grid: ads, received invites, social invites and sent invites, each
 * shown only while it has items.
 */
final class ItemsSource extends BackgroundTask<List<GridSection<InviteItem, InviteKind>>> {
    final InvitesActivity activity;
    private List<DataSource<List<InviteItem>>> sources;

    ItemsSource(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GridSection<InviteItem, InviteKind>> compute() {
        // The sources are made on the first read, once the models are there.
        if (sources == null) {
            sources = new ArrayList<DataSource<List<InviteItem>>>();
            sources.add(InvitesActivity.createAdsSource(activity));
            sources.add(InvitesActivity.createIncomingInvitesSource(activity));
            sources.add(InvitesActivity.createSocialInvitesSource(activity));
            sources.add(InvitesActivity.createSentInvitesSource(activity));
        }
        List<GridSection<InviteItem, InviteKind>> sections = new ArrayList<GridSection<InviteItem, InviteKind>>();
        InviteKind[] kinds = InviteKind.values();
        for (int i = 0; i < kinds.length; i++) {
            List<InviteItem> items = sources.get(i).get();
            if (!items.isEmpty()) {
                sections.add(new GridSection<InviteItem, InviteKind>(items, kinds[i]));
            }
        }
        return sections;
    }
}

/*
 * Reacts to changes reported through its LifecycleListener base by rebuilding the feeds toolbar.
 * When the service status forbids use, it shows a plain title and forces the ALL filter. Otherwise
 * it offers a filter spinner with three entries.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.lists.LabeledItem;
import com.vallevik.bali.ui.main.lists.ListFilter;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServiceStatus;

import java.util.ArrayList;

final class FeedsFilterLoader extends LifecycleListener {
    final UpdatesFragment fragment;

    FeedsFilterLoader(UpdatesFragment fragment) {
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override // com.vallevik.events.LifecycleListener
    protected final void onChanged() {
        ListFilter listFilter;
        ServiceStatus status = Alaska.getBbmdsModel().isStatusAllowed();
        // Not allowed and blocked by policy are treated alike; every other status falls through to
        // the spinner.
        if(status == ServiceStatus.STATUS_NOT_ALLOWED || status == ServiceStatus.STATUS_BLOCKED_BY_POLICY) {
            this.fragment.resetToolbarTitle(this.fragment.getResources().getString(R.string.nav_feeds));
            listFilter = ListFilter.ALL;
            // Returning here keeps the spinner from being shown over the plain title.
            UpdatesFragment.selectFilter(this.fragment, listFilter);
            return;
        }

        UpdatesFragment fragmentx = this.fragment;
        ArrayList filterList = new ArrayList();
        filterList.add(new LabeledItem(0, ListFilter.ALL, R.string.update_all));
        filterList.add(new LabeledItem(1, ListFilter.CONTACTS, R.string.update_contacts));
        filterList.add(new LabeledItem(2, ListFilter.CHANNELS, R.string.update_channels));
        // The starting position is the ordinal of the fragment's current filterType, matched
        // against the positions 0 to 2 given to ALL, CONTACTS and CHANNELS above.
        UpdatesFragment.showFilterSpinner(fragmentx, filterList, this.fragment.filterType.ordinal(), this.fragment.getResources().getString(R.string.nav_feeds));
    }
}

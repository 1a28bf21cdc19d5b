/*
 * On each change, a subscriber source that is an AdQueue still pending keeps the fetching state up
 * and stops; otherwise the message bar is hidden and the list's adapter is told to redraw from the
 * source.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.observers.AdQueue;

/**
 * Shows the searching bar while the subscribers are still loading; once they are, hides it and
 * lists them again.
 */
final class ChannelSubscribersListener extends LifecycleListener {
    final ChannelSubscribersActivity activity;

    ChannelSubscribersListener(ChannelSubscribersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        activity.subscriberLoader.size();
        // A source that is not an AdQueue is never treated as pending.
        if (activity.subscriberLoader instanceof AdQueue && ((AdQueue<?>) activity.subscriberLoader).isPending()) {
            activity.showFetching();
            // Returning here leaves the old rows in place until loading ends.
            return;
        }
        activity.messageBar.setVisibility(View.GONE);
        ListView listView = (ListView) activity.findViewById(R.id.channel_subscribers_listview);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}

/*
 * Lifecycle listener that, whenever onChanged runs, reads the model's "hasNewChannelNotification"
 * global, defaulting to false, and mirrors it on the updates tab of ChannelsMainActivity.
 */
package com.vallevik.bali.ui.channels;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

final class NotificationRefresher extends LifecycleListener {
    final ChannelsMainActivity activity;

    NotificationRefresher(final ChannelsMainActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        final boolean hasNewChannelNotifications = Alaska.getBbmdsModel()
                .getGlobal("hasNewChannelNotification").json.optBoolean("value", false);
        if (activity.channelsFragment != null) {
            final ChannelsMainFragment fragment = activity.channelsFragment;
            // With no view pager the page counts as -1, so the marker is still updated.
            final int currentPage = fragment.viewPager == null ?
                    -1 :
                    fragment.viewPager.getCurrentItem();
            // While the updates page is showing, the marker is left as it is.
            if (currentPage != ChannelsPagerAdapter.PAGE_UPDATES) {
                activity.setNotificationIndicator(hasNewChannelNotifications);
            }
        }
    }
}

/*
 * On each change, marks tabs of MainActivity's main fragment with a splat when the matching
 * notification badge is active. Chat stats mark tab 0, update stats mark tab 1 and group stats
 * mark tab 3. Nothing happens while mainFragment is null.
 */
package com.vallevik.ui.activities;

import com.vallevik.NotificationCounts;
import com.vallevik.events.LifecycleListener;
import com.vallevik.notification.NotificationBadge;

final class UpdateBadgeCountsTask extends LifecycleListener {

    /**
     * MainActivity
     */
    final MainActivity mActivity;

    /**
     * Constructor
     *
     * @param activity MainActivity
     */
    UpdateBadgeCountsTask(MainActivity activity) {
        super((byte) 0);
        mActivity = activity;
    }

    @Override
    protected void onChanged() {
        if (mActivity.mainFragment == null) {
            return;
        }
        NotificationCounts ncs = (com.vallevik.Alaska.getNotificationCounts());
        NotificationBadge bsc;
        bsc = ncs.getChatStats().get();
        // Each badge may be null, so it is checked before reading active.
        if (bsc != null && bsc.active) {
            mActivity.mainFragment.splatTab(0);
        }

        // This method only sets splats. An inactive or missing badge leaves its tab as it was, and
        // tab 2 is never touched here.
        ncs = (com.vallevik.Alaska.getNotificationCounts());
        NotificationBadge bsg;
        bsg = ncs.getUpdateStats().get();
        if (bsg != null && bsg.active) {
            mActivity.mainFragment.splatTab(1);
        }

        ncs = (com.vallevik.Alaska.getNotificationCounts());
        NotificationBadge bsu;
        bsu = ncs.getGroupStats().get();
        if (bsu != null && bsu.active) {
            mActivity.mainFragment.splatTab(3);
        }

    }
}

package com.vallevik.ui.activities;

import com.vallevik.ContactStatsTask;
import com.vallevik.GroupUpdatesTask;
import com.vallevik.NewUpdatesTask;
import com.vallevik.NotificationCounts;
import com.vallevik.events.LifecycleListener;
import com.vallevik.splat.SplatState;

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
        // Without a main fragment there are no tabs to mark.
        if (mActivity.mainFragment == null) {
            return;
        }
        NotificationCounts ncs = (com.vallevik.Alaska.getNotificationCounts());
        SplatState bsc;
        // Each stats task is created on first use and kept on the shared NotificationCounts, so
        // later calls reuse it.
        if (ncs.chatStats == null) {
            ncs.chatStats = new ContactStatsTask(ncs);
        }
        bsc = ncs.chatStats.getValue();
        if (bsc != null && bsc.active) {
            // Only tabs 0, 1 and 3 are touched. Splats are only set here, never cleared.
            mActivity.mainFragment.setTabSplat(0);
        }

        ncs = (com.vallevik.Alaska.getNotificationCounts());
        SplatState bsg;
        if (ncs.groupStats == null) {
            ncs.groupStats = new NewUpdatesTask(ncs);
        }
        bsg = ncs.groupStats.getValue();
        if (bsg != null && bsg.active) {
            mActivity.mainFragment.setTabSplat(1);
        }

        ncs = (com.vallevik.Alaska.getNotificationCounts());
        SplatState bsu;
        if (ncs.updateStats == null) {
            ncs.updateStats = new GroupUpdatesTask(ncs);
        }
        bsu = ncs.updateStats.getValue();
        if (bsu != null && bsu.active) {
            mActivity.mainFragment.setTabSplat(3);
        }

    }
}

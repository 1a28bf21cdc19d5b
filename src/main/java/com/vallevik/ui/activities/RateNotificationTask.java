/*
 * Lifecycle listener that, on each change, reads the rateBbmNotification global setting and shows
 * the rate dialog on MainActivity when its enabled flag is true.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

final class RateNotificationTask extends LifecycleListener {

    final MainActivity mActivity;

    RateNotificationTask(MainActivity activity) {
        super((byte) 0);
        mActivity = activity;
    }

    @Override
    protected void onChanged() {
        // optBoolean yields false when the key is missing.
        if (MainActivity.bbmSettings.getGlobal("rateBbmNotification").getValueJson().optBoolean("enabled")) {
            MainActivity.showRateDialog(mActivity);
        }
    }


}

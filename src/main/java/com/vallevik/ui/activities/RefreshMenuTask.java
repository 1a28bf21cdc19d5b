/*
 * On each change, records in shopSplatEnabled whether the Bbmds model has a new shop front, then
 * invalidates the options menu so it is rebuilt with that flag.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

final class RefreshMenuTask extends LifecycleListener {

    final MainActivity mActivity;

    RefreshMenuTask(MainActivity activity) {
        super((byte) 0);
        mActivity = activity;
    }

    @Override
    protected void onChanged() {
        mActivity.shopSplatEnabled = Alaska.getBbmdsModel().hasNewShopFront();
        mActivity.invalidateOptionsMenu();
    }
}

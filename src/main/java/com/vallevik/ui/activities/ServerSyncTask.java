/*
 * Action that asks the Bbmds model to sync, then notifies MainActivity through its static hook,
 * and always reports success by returning true.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;

final class ServerSyncTask extends ActionListener {

    final MainActivity mActivity;

    ServerSyncTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected boolean attempt() {
        com.vallevik.Alaska.getBbmdsModel().sync();
        MainActivity.onServerSyncComplete();
        return true;
    }


}

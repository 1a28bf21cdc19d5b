package com.vallevik.ui.activities;

import com.vallevik.observers.ActionListener;

final class ServerSyncTask extends ActionListener {

    final MainActivity mActivity;

    ServerSyncTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected boolean tryRun() {
        // Syncs the model, then reports completion. tryRun always returns true.
        com.vallevik.Alaska.getBbmdsModel().sync();
        MainActivity.onServerSyncComplete();
        return true;
    }


}

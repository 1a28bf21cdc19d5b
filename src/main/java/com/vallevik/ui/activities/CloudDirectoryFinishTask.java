package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Finish activity if not logged in.
 */
final class CloudDirectoryFinishTask extends LifecycleListener {
    final CloudDirectorySearchActivity activity;

    /**
     * constructor for CloudDirectoryFinishTask
     */
    CloudDirectoryFinishTask(CloudDirectorySearchActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    /**
     * Finishes the activity whenever the session reports logged out; does nothing while logged in.
     */
    @Override
    protected final void onChanged() {
        if (!this.activity.session.loggedIn.get().booleanValue()) {
            this.activity.finish();
        }
    }
}

package com.vallevik.ui.activities;

import com.vallevik.Alaska;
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
     * Finishes the activity whenever setup is not complete (not logged in); does nothing otherwise.
     */
    @Override
    protected final void onChanged() {
        if (!Alaska.getSetupManager().isSetupComplete()) {
            this.activity.finish();
        }
    }
}

/*
 * Cancelling the startup dialog clears the activity's reference to it and finishes the activity.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

final class StartupCancelListener implements DialogInterface.OnCancelListener {
    final StartupActivity activity;

    StartupCancelListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StartupActivity.clearStartupDialog(this.activity);
        this.activity.finish();
    }
}

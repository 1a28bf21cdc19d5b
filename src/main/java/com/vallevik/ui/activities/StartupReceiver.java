/*
 * On any broadcast it receives, it checks canStart. If starting is possible, it dismisses and
 * forgets a showing startup dialog. It then calls onReady and start, in that order.
 */
package com.vallevik.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StartupReceiver extends BroadcastReceiver {
    final StartupActivity activity;

    StartupReceiver(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.canStart()) {
            if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                this.activity.dialog.dismiss();
                StartupActivity.clearStartupDialog(this.activity);
            }
            this.activity.onReady();
            this.activity.start();
        }
    }
}

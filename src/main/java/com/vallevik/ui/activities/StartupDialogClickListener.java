package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class StartupDialogClickListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;

    StartupDialogClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog reference is cleared first; -2 opens system settings, -1 retries start(), and
        // any other button only dismisses.
        StartupActivity.clearStartupDialog(this.activity);
        dialog.dismiss();
        switch (which) {
            case -2:
                this.activity.startActivity(new Intent("android.settings.SETTINGS"));
                break;
            case -1:
                this.activity.start();
                break;
        }
    }
}

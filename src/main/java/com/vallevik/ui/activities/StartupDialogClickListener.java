package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class StartupDialogClickListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;

    StartupDialogClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog reference is cleared first; the negative button opens system settings, the
        // positive one retries start(), and any other button only dismisses.
        StartupActivity.clearStartupDialog(this.activity);
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.activity.start();
                break;
        }
    }
}

package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * The OK button of the "about group admins" dialog that GroupSettingsActivity shows: it only
 * closes the dialog.
 */
final class AdminAboutOkClickListener implements DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;

    AdminAboutOkClickListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

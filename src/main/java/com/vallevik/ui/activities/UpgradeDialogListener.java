package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * Closes the upgrade screen once its dialog has been answered.
 */
final class UpgradeDialogListener implements DialogInterface.OnDismissListener {
    final InAppUpgradeActivity activity;

    UpgradeDialogListener(InAppUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}

package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * Back on the upgrade dialog: the dialog stays closed and the screen closes.
 */
final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final InAppUpgradeActivity activity;

    UpgradeCancelListener(InAppUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        InAppUpgradeActivity.markCancelled(this.activity);
        this.activity.finish();
    }
}

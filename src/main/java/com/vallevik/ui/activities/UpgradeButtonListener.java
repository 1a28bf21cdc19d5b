/*
 * Handles a tap on either button of the upgrade dialog. It first calls markCancelled on the
 * activity, and on the positive button opens the store page for this app's package. Whichever
 * button was tapped, it then dismisses the dialog and hands it to the dismiss listener.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vallevik.Logger;

/**
 * Buttons of the upgrade dialog: Update opens the app's store page, the other button only closes
 * the dialog; either way the screen then closes.
 */
final class UpgradeButtonListener implements DialogInterface.OnClickListener {
    final InAppUpgradeActivity activity;
    final DialogInterface.OnDismissListener dismissListener;

    UpgradeButtonListener(InAppUpgradeActivity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InAppUpgradeActivity.markCancelled(this.activity);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // Without an app store the failure is only logged, and the dialog still closes.
                Logger.error(e, "No app store to upgrade the app from");
            }
        }
        dialog.dismiss();
        // Calls the dismiss listener directly instead of relying on the dialog to notify it.
        this.dismissListener.onDismiss(dialog);
    }
}

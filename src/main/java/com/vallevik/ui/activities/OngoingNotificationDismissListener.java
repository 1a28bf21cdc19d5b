/*
 * Click handler for the ongoing-notification explanation dialog. It stores false under the
 * show_ongoing_notification_explanation preference and dismisses the dialog that MainActivity
 * holds.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallevik.Logger;

final class OngoingNotificationDismissListener
        implements android.content.DialogInterface.OnClickListener {

    final MainActivity mActivity;

    OngoingNotificationDismissListener(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Logger.info("handleShowOngoingNotificationExplanation Dialog Left Button Clicked", MainActivity.class);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
        SharedPreferences.Editor sharepreferencesEditor = sharedPreferences.edit();
        sharepreferencesEditor.putBoolean("show_ongoing_notification_explanation", false);
        // apply() commits the change to memory at once and writes it to disk asynchronously, so
        // the click does not wait on storage.
        sharepreferencesEditor.apply();
        if (mActivity.ongoingNotificationDialog.isPresent()) {
            mActivity.ongoingNotificationDialog.get().dismiss();
            // Resetting the field to absent after dismissing means a repeated click finds nothing
            // to dismiss and only rewrites the preference.
            mActivity.ongoingNotificationDialog = com.google.common.base.Optional.absent();
        }
    }

}

/*
 * Closes the chat history deletion feedback. When run, it dismisses the dialog it was given and
 * shows a toast saying the history was deleted, using the settings screen as the context for the
 * toast.
 */
package com.vallevik.ui.activities;

import android.app.Dialog;
import android.content.Context;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

final class DeleteHistoryDoneRunnable implements Runnable {
    final SettingsActivity activity;
    final Dialog dialog;

    DeleteHistoryDoneRunnable(SettingsActivity settingsActivity, Dialog dialog) {
        this.activity = settingsActivity;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialog.dismiss();
        ActivityUtils.showToast((Context) this.activity, this.activity.getString(R.string.settings_activity_chat_history_deleted));
    }
}

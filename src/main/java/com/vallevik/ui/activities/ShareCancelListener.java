/*
 * Finishes the share activity when a dialog using this listener is cancelled, such as by the back
 * key or a tap outside it.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareActivity activity;

    ShareCancelListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}

/*
 * Handles the left button of the NFC state dialog by dismissing the dialog and finishing the
 * activity.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class NfcCancelClickListener implements DialogInterface.OnClickListener {
    final TapToInviteActivity activity;

    NfcCancelClickListener(TapToInviteActivity tapToInviteActivity) {
        this.activity = tapToInviteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.debug("NFC State dialog LeftButton Clicked", TapToInviteActivity.class);
        dialog.dismiss();
        this.activity.finish();
    }
}

/*
 * Handles clicks on PurchaseFragment's dialog. It dismisses the dialog on every click, and only
 * the positive button (-1) opens the system settings screen.
 */
package com.vallevik.ui.chats;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final PurchaseFragment fragment;

    SettingsDialogClickListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case -1:
                this.fragment.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            default:
                return;
        }
    }
}

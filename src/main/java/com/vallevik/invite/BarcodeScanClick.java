package com.vallevik.invite;

import android.view.View;

/**
 * Starts the barcode scan that invites the scanned user.
 */
final class BarcodeScanClick implements View.OnClickListener {
    final InvitesActivity activity;

    BarcodeScanClick(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InvitesActivity.openInviteFlow(activity);
    }
}

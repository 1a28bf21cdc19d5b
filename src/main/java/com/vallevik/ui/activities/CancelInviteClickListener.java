package com.vallevik.ui.activities;

import android.view.View;

/**
 * The toolbar's cancel button leaves the screen as back does, dropping the listed PINs.
 */
final class CancelInviteClickListener implements View.OnClickListener {
    private final InviteActivity activity;

    CancelInviteClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

package com.vallevik.invite;

import android.widget.CompoundButton;

import com.vallevik.Alaska;

/**
 * Stores whether the address book may be uploaded to find people the user knows.
 */
final class PykToggleListener implements CompoundButton.OnCheckedChangeListener {
    final InvitesActivity activity;

    PykToggleListener(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Alaska.getDefaultSharedPreferences().edit().putBoolean("icerberg_upload_allowed", isChecked).apply();
    }
}

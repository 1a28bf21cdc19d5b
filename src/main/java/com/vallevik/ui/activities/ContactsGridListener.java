/*
 * Stores the contacts layout choice as a boolean: even positions save true under
 * "contacts_layout_grid" and odd ones false, so position 0 gives true and 1 gives false.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

final class ContactsGridListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    ContactsGridListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // com.vallevik.ui.OnPositionSelectedListener
    public final void onPositionSelected(int i) {
        SettingsActivity.saveBoolPreference(this.activity, "contacts_layout_grid", i % 2 == 0);
    }
}

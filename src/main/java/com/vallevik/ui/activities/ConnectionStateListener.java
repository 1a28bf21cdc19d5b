package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Shows the account the app is signed in with, refreshed whenever the core gives another one.
 */
final class ConnectionStateListener extends LifecycleListener {
    final SettingsActivity activity;

    ConnectionStateListener(SettingsActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override // com.vallevik.events.LifecycleListener
    protected final void onChanged() {
        this.activity.blackBerryIdLabel.setText(this.activity.coreService.getUserIdSource());
    }
}

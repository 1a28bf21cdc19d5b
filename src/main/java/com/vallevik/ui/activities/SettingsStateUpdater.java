/*
 * Refreshes the settings screen controls from the core service whenever onChanged fires. A
 * checkbox is reset to the service's value only while its guard flag on the activity is false, so
 * a box the user has touched keeps the user's state. The history buttons are recomputed every
 * time.
 */
package com.vallevik.ui.activities;

import java.util.List;

import com.vallevik.events.LifecycleListener;

final class SettingsStateUpdater extends LifecycleListener {
    final SettingsActivity activity;

    SettingsStateUpdater(SettingsActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override // com.vallevik.events.LifecycleListener
    protected final void onChanged() {
        // The guards are paired as written: contactsLayoutChanged gates showLocationCheckBox,
        // notificationSoundChanged gates swiltCheckBox, ledColourChanged gates listeningCheckBox,
        // and notificationsChanged gates chatHistoryCheckBox.
        if (!this.activity.contactsLayoutChanged) {
            this.activity.showLocationCheckBox.setChecked(this.activity.coreService.isSharing());
        }
        if (!this.activity.notificationSoundChanged) {
            this.activity.swiltCheckBox.setChecked(this.activity.coreService.getNowPlayingMessageEnabled());
        }
        if (!this.activity.ledColourChanged) {
            this.activity.listeningCheckBox.setChecked(this.activity.coreService.getReceiveMusicUpdates());
        }
        boolean hasDataBackup = this.activity.coreService.hasDataBackup();
        if (!this.activity.notificationsChanged) {
            this.activity.chatHistoryCheckBox.setChecked(hasDataBackup);
        }
        // Clear and backup need both an active backup and at least one conversation. For example,
        // backup on with zero conversations disables both buttons.
        boolean historyButtonsEnabled = hasDataBackup && this.activity.coreService.queryConversation().size() > 0;
        this.activity.clearChatHistoryButton.setEnabled(historyButtonsEnabled);
        // While a backup request is pending, the backup button stays disabled regardless.
        if (this.activity.backupRequested) {
            this.activity.backupChatHistoryButton.setEnabled(false);
        } else {
            this.activity.backupChatHistoryButton.setEnabled(historyButtonsEnabled);
        }
        if (!this.activity.blackBerryIdEdited) {
            this.activity.hqPicturesCheckBox.setChecked(this.activity.coreService.getAutoLargePictures());
        }
    }
}

/*
 * Handles choosing a notification sound. The position is mapped through the adapter to an item and
 * then through soundOptions to a sound URI. If that URI differs from the stored one, it plays once
 * as a preview, and it is saved as "notification_sound_uri" in either case.
 */
package com.vallevik.ui.activities;

import android.media.MediaPlayer;
import android.net.Uri;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ui.OnPositionSelectedListener;

final class NotificationSoundListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    NotificationSoundListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // com.vallevik.ui.OnPositionSelectedListener
    public final void onPositionSelected(int i) {
        try {
            String currentSoundUri = Alaska.getPreferences().getNotificationSoundUri();
            // Choosing the sound that is already stored skips the preview.
            if (!this.activity.soundOptions.get(this.activity.notificationsAdapter.getItem(i)).equals(currentSoundUri)) {
                MediaPlayer player = MediaPlayer.create(this.activity.getApplicationContext(), Uri.parse(this.activity.soundOptions.get(this.activity.notificationsAdapter.getItem(i))));
                // The player frees itself once playback completes.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        SettingsActivity.saveStringPreference(this.activity, "notification_sound_uri", this.activity.soundOptions.get(this.activity.notificationsAdapter.getItem(i)));
    }
}

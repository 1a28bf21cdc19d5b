package com.vallevik.ui.activities;

import android.media.MediaPlayer;

/**
 * When the audio has played to its end, the player is stopped and the activity finishes.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerActivity activity;

    AudioCompletionListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.handler.post(new AudioPlayerFinishRunnable(this));
    }
}

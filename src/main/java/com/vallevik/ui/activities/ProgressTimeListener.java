package com.vallevik.ui.activities;

import com.vallevik.ui.AudioProgressBar;

/**
 * Moves the audio player to the time the user picked on the progress bar.
 */
final class ProgressTimeListener implements AudioProgressBar.OnAudioProgressBarTimeListener {
    final AudioPlayerActivity activity;

    ProgressTimeListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onTimeChanged(int timeMs) {
        if (activity.prepared && !activity.released) {
            activity.mediaPlayer.seekTo(timeMs);
        }
    }
}

/*
 * Runs when audio playback completes. It resets the player of the listener's activity through
 * AudioPlayerActivity, then finishes that activity, in that order.
 */
package com.vallevik.ui.activities;

/**
 * Audio player finished handler in audio player activity
 *
 */
final class AudioPlayerFinishRunnable  implements Runnable {
    AudioPlayerFinishRunnable(AudioCompletionListener callback) {
          this.callback = callback;
    }

    @Override
    public void run() {
        AudioPlayerActivity.resetPlayer(callback.activity);
        callback.activity.finish();
    }

    private final AudioCompletionListener   callback;

}

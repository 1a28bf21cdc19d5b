package com.vallevik.ui.activities;

/**
 * Audio player finished handler in audio player activity
 *
 */
final class AudioPlayerFinishRunnable  implements Runnable {
    AudioPlayerFinishRunnable(AudioPlayerCallback callback) {
          this.callback = callback;
    }

    @Override
    public void run() {
        // Playback is stopped before the activity finishes.
        callback.activity.stopPlayback();
        callback.activity.finish();
    }

    private final AudioPlayerCallback   callback;

}

/*
 * Runnable that, when run, asks the owning AudioPlayerActivity to refresh its playback progress by
 * calling updateProgress.
 */
package com.vallevik.ui.activities;

final class AudioPlayerUpdateTask implements Runnable {

    final AudioPlayerActivity mActivity;

    AudioPlayerUpdateTask(AudioPlayerActivity audioPlayerActivity) {
        mActivity = audioPlayerActivity;
    }


    @Override
    public void run() {
        mActivity.updateProgress();
    }
}

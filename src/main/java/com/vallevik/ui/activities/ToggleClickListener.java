package com.vallevik.ui.activities;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final AudioPlayerActivity activity;

    ToggleClickListener(AudioPlayerActivity audioPlayerActivity) {
        activity = audioPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // The progress loop is started again only when playback resumed.
        if (activity.togglePlayback()) {
            activity.updateProgress();
        }
    }
}

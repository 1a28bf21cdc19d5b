package com.vallevik.ui.voice.activities;

import android.view.View;

import com.vallevik.meetings.MeetingLauncher;

/**
 * Starts a meeting in the meetings app, to carry on there.
 */
final class UpgradeToMeetingClickListener implements View.OnClickListener {
    final InCallActivity activity;

    UpgradeToMeetingClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MeetingLauncher.launch(this.activity);
    }
}

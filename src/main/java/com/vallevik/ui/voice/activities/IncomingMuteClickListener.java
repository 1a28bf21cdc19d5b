package com.vallevik.ui.voice.activities;

import android.view.View;

/**
 * Silences the ringing; the call still rings on screen.
 */
final class IncomingMuteClickListener implements View.OnClickListener {
    final IncomingCallActivity activity;

    IncomingMuteClickListener(IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.silenceRinger();
    }
}

package com.vallevik.ui.voice.activities;

import android.view.View;

/**
 * Closes the call screen; the call goes on, and the conversation's call menu opens it again.
 */
final class MinimizeClickListener implements View.OnClickListener {
    final InCallActivity activity;

    MinimizeClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

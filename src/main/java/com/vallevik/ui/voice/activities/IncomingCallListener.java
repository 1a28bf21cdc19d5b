/*
 * Only onCallEnded does work; the other CallListener callbacks are empty.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.call.CallListener;

/**
 * Closes the screen when the call ends while it rings.
 */
final class IncomingCallListener implements CallListener {
    final IncomingCallActivity activity;

    IncomingCallListener(IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean recreateOptionsMenu) {
    }

    @Override
    public final void onCallStarted() {
    }

    @Override
    public final void onCallEnded() {
        // Ringing stops first. Then callAnswered is set true even though the call ended
        // unanswered, as IncomingStateObserver also does, and only then does the activity finish.
        this.activity.stopRinging();
        this.activity.callAnswered = true;
        this.activity.finish();
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void openCallScreen() {
    }
}

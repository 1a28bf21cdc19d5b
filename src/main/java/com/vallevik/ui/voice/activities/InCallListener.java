package com.vallevik.ui.voice.activities;

import com.vallevik.call.BlockChecker;
import com.vallevik.call.CallListener;

/**
 * When a call that got through ends, asks once for its rating; the rating dialog closes the
 * screen. Other ends close it through InCallStateObserver.
 */
final class InCallListener implements CallListener {
    final InCallActivity activity;

    InCallListener(InCallActivity activity) {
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
        BlockChecker blockChecker = BlockChecker.getInstance(this.activity);
        int state = blockChecker.getCallState();
        // End reason 0: the call ended without error, as the user hung up.
        if ((state == 3 || state == 4) && !this.activity.ratingShown && InCallActivity.access$2200(this.activity)) {
            InCallActivity.access$1300(this.activity, String.valueOf(blockChecker.callId), 0);
        }
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void openCallScreen() {
    }
}

package com.vallevik.ui.voice.activities;

import com.vallevik.call.BlockChecker;
import com.vallevik.events.LifecycleListener;

/**
 * Closes the screen once the call no longer rings: answered or declined elsewhere, or the caller
 * gave up.
 */
final class IncomingStateObserver extends LifecycleListener {
    final IncomingCallActivity activity;

    IncomingStateObserver(IncomingCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        if (BlockChecker.getInstance(this.activity).getCallState() != 1) {
            this.activity.stopRinging();
            this.activity.callAnswered = true;
            this.activity.finish();
        }
    }
}

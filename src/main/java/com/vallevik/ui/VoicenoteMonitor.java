package com.vallevik.ui;

import com.vallevik.call.BlockChecker;
import com.vallevik.events.LifecycleListener;

/**
 * Disables voice note recording while a call is under way, and enables it again after.
 */
final class VoicenoteMonitor extends LifecycleListener {
    final QuickShareVoicenoteView view;

    VoicenoteMonitor(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    protected final void onChanged() {
        boolean inCall = BlockChecker.getInstance(view.getContext()).isInCall();
        view.enabled = !inCall;
        view.setState(inCall ? VoiceNoteState.DISABLED : VoiceNoteState.IDLE, false);
    }
}

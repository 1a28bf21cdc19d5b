package com.vallevik.ui;

import com.vallevik.util.VoiceRecorderListener;

/**
 * A recording that fails is cancelled and its file deleted.
 */
final class QuickShareRecorderListener implements VoiceRecorderListener {
    final QuickShareVoicenoteView view;

    QuickShareRecorderListener(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void onRecordingError() {
        view.setState(VoiceNoteState.CANCELLED, true);
    }
}

package com.vallevik.ui;

/**
 * Runs once the finger has stayed on the record button long enough: recording starts.
 */
final class LongPressRunnable implements Runnable {
    final QuickShareVoicenoteView view;

    LongPressRunnable(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setState(VoiceNoteState.RECORDING, false);
    }
}

package com.vallevik.ui;

/**
 * Blinks the recording status icon every half second while recording; the view removes it when
 * recording ends.
 */
final class StatusUpdateRunnable implements Runnable {
    final QuickShareVoicenoteView view;

    StatusUpdateRunnable(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.recordingStatusIcon.setEnabled(!view.recordingStatusIcon.isEnabled());
        view.handler.postDelayed(this, 500L);
    }
}

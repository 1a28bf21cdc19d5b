package com.vallevik.ui;

/**
 * Starts the recorder once the start sound is over, so the sound is not recorded; not if the
 * recording was ended meanwhile.
 */
final class StartSoundListener implements SoundListener {
    final QuickShareVoicenoteView view;

    StartSoundListener(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void onFinished() {
        if (view.recording) {
            view.voiceRecorder.start();
        }
    }
}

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

    /**
     * A sound that can't be played reports at once, before the recording state is set: the
     * recorder starts after that, from the view's handler.
     */
    @Override
    public final void onFinished() {
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.recording) {
                    view.voiceRecorder.start();
                }
            }
        });
    }
}

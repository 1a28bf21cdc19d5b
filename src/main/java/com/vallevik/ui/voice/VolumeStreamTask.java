/*
 * Chooses which audio stream the activity's volume keys control, based on the current call state
 * read from BlockChecker.
 */
package com.vallevik.ui.voice;

import com.vallevik.call.BlockChecker;
import com.vallevik.events.LifecycleListener;

final class VolumeStreamTask extends LifecycleListener {
    final VoiceVolumeController controller;

    VolumeStreamTask(VoiceVolumeController voiceVolumeController) {
        super((byte) 0);
        this.controller = voiceVolumeController;
    }

    @Override
    protected final void onChanged() {
        int stream = this.controller.volumeStream;
        int callState = BlockChecker.getInstance(this.controller.activity).getCallState();
        // These call states use the voice call stream (0) instead of the activity's original one.
        if (2 == callState || 3 == callState || 4 == callState) {
            stream = 0;
        }
        // Writes only on a real change; e.g. with captured stream S and call state 2 the target is
        // 0, and once the state is outside 2 to 4 the next onChanged sets S back.
        if (stream != this.controller.activity.getVolumeControlStream()) {
            this.controller.activity.setVolumeControlStream(stream);
        }
    }
}

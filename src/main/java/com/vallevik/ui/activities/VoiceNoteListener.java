/*
 * Ties voice note recording to the conversation: starting a recording locks the screen
 * orientation, and a recorded or cancelled note unlocks it. A recorded file is sent as an
 * attachment with empty text to this conversation, which is then marked read.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.ui.VoiceNoteActionsListener;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.File;

final class VoiceNoteListener implements VoiceNoteActionsListener {
    final ConversationActivity activity;

    VoiceNoteListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onVoiceNoteRecorded(Optional<File> voiceNoteHolder) {
        if (voiceNoteHolder.isPresent()) {
            File voiceNoteFile = voiceNoteHolder.get();
            // A missing file is only logged; the send below is still attempted with its path.
            if (!voiceNoteFile.exists()) {
                Logger.error("Voice note file doesn't exist!", new Object[0]);
            }
            activity.conversationService.sendAttachment("", voiceNoteFile.getAbsolutePath(), Lists.newArrayList(new String[]{activity.conversationUri}));
            activity.markConversationRead();
        }
        // The orientation locked in onRecordingStarted is unlocked whether or not a file was
        // produced; cancelling also unlocks it.
        activity.unlockOrientation();
    }

    @Override
    public final void onRecordingStarted() {
        activity.lockOrientation();
    }

    @Override
    public final void onRecordingCancelled() {
        activity.unlockOrientation();
    }

    @Override
    public final boolean shouldHandleTouch(boolean isUp) {
        // Whether a touch is handled is left to the activity's canShareToGroup with the same isUp
        // flag.
        return activity.canShareToGroup(isUp);
    }
}

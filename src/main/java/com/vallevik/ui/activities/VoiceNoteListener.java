package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.ui.VoiceNoteRecorderListener;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.File;

final class VoiceNoteListener implements VoiceNoteRecorderListener {
    final ConversationActivity activity;

    VoiceNoteListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onRecordingFinished(Optional<File> voiceNoteHolder) {
        if (voiceNoteHolder.isPresent()) {
            File voiceNoteFile = (File) voiceNoteHolder.get();
            if (!voiceNoteFile.exists()) {
                Logger.error("Voice note file doesn't exist!", new Object[0]);
            }
            activity.conversationService.sendVoiceNote("", voiceNoteFile.getAbsolutePath(), Lists.newArrayList(new String[]{activity.conversationUri}));
            // The conversation is marked read only when a recording result is present.
            activity.markConversationRead();
        }
        // The prompt opened in onRecordingStarted is finished whether or not a file was produced;
        // cancelling also finishes it.
        activity.finishIntentPromptOverActionMode();
    }

    @Override
    public final void onRecordingStarted() {
        activity.launchIntentPromptOverActionMode();
    }

    @Override
    public final void onRecordingCancelled() {
        activity.finishIntentPromptOverActionMode();
    }

    @Override
    public final boolean canStartRecording(boolean z) {
        // The flag is passed through unchanged, and the activity decides.
        return activity.canStartVoiceNote(z);
    }
}

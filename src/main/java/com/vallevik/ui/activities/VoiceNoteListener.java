package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.ui.VoiceNoteRecorderListener;
import com.google.b.a.l;
import com.google.b.c.p;

import java.io.File;

final class VoiceNoteListener implements VoiceNoteRecorderListener {
    final ConversationActivity activity;

    VoiceNoteListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onRecordingFinished(l<File> voiceNoteHolder) {
        if (voiceNoteHolder.b()) {
            File voiceNoteFile = (File) voiceNoteHolder.c();
            if (!voiceNoteFile.exists()) {
                Logger.error("Voice note file doesn't exist!", new Object[0]);
            }
            activity.conversationService.sendVoiceNote("", voiceNoteFile.getAbsolutePath(), p.a(new String[]{activity.conversationUri}));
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

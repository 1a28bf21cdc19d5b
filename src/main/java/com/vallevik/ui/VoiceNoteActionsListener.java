package com.vallevik.ui;

import com.google.common.base.Optional;

import java.io.File;

/**
 * Told by QuickShareVoicenoteView of its recording: whether a touch may drive it, when it starts,
 * is cancelled, or ends with the recorded file.
 */
public interface VoiceNoteActionsListener {
    /** isUp: whether the touch is the release. */
    boolean shouldHandleTouch(boolean isUp);

    void onRecordingStarted();

    void onRecordingCancelled();

    void onVoiceNoteRecorded(Optional<File> recordedFile);
}

package com.vallevik.util;

/**
 * Told by VoiceRecorder when a recording can't be started or fails while under way.
 */
public interface VoiceRecorderListener {
    void onRecordingError();
}

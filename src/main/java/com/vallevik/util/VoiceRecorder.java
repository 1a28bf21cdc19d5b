package com.vallevik.util;

import android.content.Context;
import android.media.MediaRecorder;

import com.google.common.base.Optional;
import com.vallevik.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice note at a time from the microphone into an AMR file ("audio/amr", the type
 * chats show as voice notes) in the app's cache folder.
 */
public final class VoiceRecorder implements MediaRecorder.OnErrorListener {
    private final Context context;
    private MediaRecorder recorder;
    public VoiceRecorderListener listener;
    /** The file of the latest recording; absent until one has started. */
    public Optional<File> recordedFile = Optional.absent();
    /** Whether a recording is under way. */
    public boolean active;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public void start() {
        release();
        try {
            File file = File.createTempFile("voicenote", ".amr", context.getCacheDir());
            recordedFile = Optional.of(file);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnErrorListener(this);
            recorder.prepare();
            recorder.start();
            active = true;
        } catch (IOException | RuntimeException e) {
            Logger.error(e, "VoiceRecorder: can't start recording");
            release();
            if (listener != null) {
                listener.onRecordingError();
            }
        }
    }

    /**
     * Ends the recording under way, keeping its file; recordedFile is absent when nothing was
     * recorded.
     */
    public void stop() {
        if (active) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped too soon after starting: nothing usable was recorded.
                Logger.error(e, "VoiceRecorder: recording failed");
                recordedFile.get().delete();
                recordedFile = Optional.absent();
            }
        } else {
            recordedFile = Optional.absent();
        }
        release();
    }

    /**
     * Frees the microphone; a recording under way ends.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        active = false;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        Logger.error("VoiceRecorder: error " + what + ", " + extra, new Object[0]);
        release();
        if (listener != null) {
            listener.onRecordingError();
        }
    }
}

package com.vallevik.util;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.vallevik.model.FileTransfer;

import java.io.IOException;

/**
 * The one player that all voice note bubbles of a chat share. Which note it holds (currentId),
 * whether it plays and how far it got are observable, so each bubble follows them.
 */
public final class VoiceNoteMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    public final ObservableValue<String> currentId = new ObservableValue<String>(null);
    public final ObservableValue<Boolean> playing = new ObservableValue<Boolean>(false);
    public final ObservableValue<Integer> position = new ObservableValue<Integer>(0);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            position.set(getCurrentPosition());
            handler.postDelayed(this, 100L);
        }
    };

    public VoiceNoteMediaPlayer() {
        setOnCompletionListener(this);
    }

    /**
     * The length of the voice note file in milliseconds; 0 when it can't be read (e.g. not yet
     * downloaded).
     */
    public static int getDurationMillis(FileTransfer fileTransfer) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fileTransfer.path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (IOException | RuntimeException e) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
            return 0;
        }
    }

    public void startProgressUpdates() {
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdate);
    }

    /**
     * Forgets the note it holds, so every bubble shows stopped.
     */
    public void stopCurrent() {
        stopProgressUpdates();
        playing.set(false);
        currentId.set(null);
        position.set(0);
    }

    /**
     * Stops playback and returns the player to idle; allowed in any state.
     */
    @Override
    public void stop() {
        stopCurrent();
        reset();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopProgressUpdates();
        playing.set(false);
        position.set(0);
    }
}

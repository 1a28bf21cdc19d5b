package com.vallevik.ui;

import android.media.MediaPlayer;

/**
 * Releases the player of a recorder sound once it has played.
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final QuickShareVoicenoteView view;
    private final MediaPlayer player;

    SoundCompletionListener(QuickShareVoicenoteView view, MediaPlayer player) {
        this.view = view;
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        player.release();
    }
}

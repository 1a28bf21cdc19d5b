package com.vallevik.ui;

import android.media.MediaPlayer;

/**
 * Plays a recorder sound once it is prepared, and tells the listener (if any) when its length has
 * passed.
 */
final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    final QuickShareVoicenoteView view;
    private final SoundListener listener;
    private final MediaPlayer player;

    SoundPreparedListener(QuickShareVoicenoteView view, SoundListener listener, MediaPlayer player) {
        this.view = view;
        this.listener = listener;
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
        if (listener != null) {
            view.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished();
                }
            }, player.getDuration());
        }
    }
}

/*
 * Plays or pauses a bubble's voice note as a scheduled ActionCondition. execute returns false when
 * the message is null or either record is still MAYBE, and true once it has acted. If the shared
 * player already holds this file, it toggles between start and pause. Otherwise it stops the
 * current note, loads this file from its path and starts it.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.FileTransfer;
import com.vallevik.util.TriState;
import com.vallevik.util.VoiceNoteMediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

final class VoiceNotePlayer implements ActionCondition {
    final VoiceNoteClickListener owner;
    VoiceNotePlayer(VoiceNoteClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public final boolean execute() {
        if (owner.owner.message != null) {
            final FileTransfer file = Alaska.getBbmdsModel().getFileTransfer(owner.owner.message.fileTransferId);
            if (file.exists != TriState.MAYBE && owner.owner.message.exists != TriState.MAYBE) {
                VoiceNoteMediaPlayer player = owner.owner.player;
                // currentId names the file the shared player last loaded. A match means this note
                // is already loaded.
                if (TextUtils.equals(file.id, player.currentId.get())) {
                    if (!player.playing.get() && !player.isPlaying()) {
                        // Not playing
                        player.startProgressUpdates();
                        player.start();
                    } else {
                        player.pause();
                        player.stopProgressUpdates();
                    }
                    // Toggle play/pause state
                    player.playing.set(Boolean.valueOf(!player.playing.get()));
                } else {
                    // A different voice note: load and play it
                    player.stopCurrent();
                    player.reset();

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file.path);
                        // The stream is closed in finally after prepare, whether loading succeeded
                        // or not.
                        player.setDataSource(fis.getFD());
                        player.prepare();

                        // currentId and playing are set only after prepare succeeds, so a failed
                        // load does not set them.
                        player.currentId.set(file.id);
                        player.playing.set(Boolean.valueOf(true));

                        player.startProgressUpdates();
                        player.start();

                    } catch (Exception e) {
                        // Any failure in opening, preparing or starting stops the player and is
                        // logged, and execute still returns true.
                        player.stop();
                        Logger.error("Error playing voice note playOrPauseVoiceNote: " + e.toString(), new Object[0]);
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                Logger.error("Error closing voice note file: " + e.toString(), new Object[0]);
                            }
                        }
                    }
                }

                return true;
            }

            return false;
        }

        return false;
    }
}

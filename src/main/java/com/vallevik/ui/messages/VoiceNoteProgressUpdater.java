/*
 * Keeps a voice note bubble in step with the shared player whenever the observed state changes.
 * When the bubble's voiceNoteId matches currentId, it shows play or pause, the current position
 * and progress. Otherwise it resets to the play icon, the full duration and zero progress.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;

final class VoiceNoteProgressUpdater extends LifecycleListener {
    final VoiceNoteBubble owner;
    VoiceNoteProgressUpdater(VoiceNoteBubble outer) {
        this.owner = outer;
    }

    @Override
    protected final void onChanged() {
        String voiceNoteId = owner.player.currentId.get();
        if (TextUtils.equals(owner.voiceNoteId, voiceNoteId)) {
            Boolean isPlaying = owner.player.playing.get();
            int currentPosition = owner.player.position.get();
            if (isPlaying) {
                owner.playPauseIcon.setImageResource(owner.incoming ? R.drawable.ic_pause_voicenote : R.drawable.ic_pause_voicenote_outgoing);
            } else {
                owner.playPauseIcon.setImageResource(owner.incoming ? R.drawable.ic_play_voicenote : R.drawable.ic_play_voicenote_outgoing);
            }
            // The time shown follows the current position. For example, position 65000 shows 1 and
            // 5.
            owner.durationView.setText(VoiceNoteBubble.formatDuration(owner.context, currentPosition));
            owner.progressBar.setProgress(currentPosition);
        } else {
            owner.playPauseIcon.setImageResource(owner.incoming ? R.drawable.ic_play_voicenote : R.drawable.ic_play_voicenote_outgoing);
            // The progress bar's max, set in bind to the note length, doubles as the full duration
            // here.
            owner.durationView.setText(VoiceNoteBubble.formatDuration(owner.context, owner.progressBar.getMax()));
            owner.progressBar.setProgress(0);
        }
    }
}

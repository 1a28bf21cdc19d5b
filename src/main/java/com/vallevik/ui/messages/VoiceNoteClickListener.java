/*
 * Hands each click on a voice note bubble to ActionListener.schedule as a VoiceNotePlayer. The
 * player reaches the bubble through this listener's owner.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.events.ActionListener;

final class VoiceNoteClickListener implements View.OnClickListener {
    final VoiceNoteBubble owner;
    VoiceNoteClickListener(VoiceNoteBubble voiceNoteBubble) {
        this.owner = voiceNoteBubble;
    }

    @Override
    public final void onClick(View view) {
        ActionListener.schedule(new VoiceNotePlayer(this));
    }
}

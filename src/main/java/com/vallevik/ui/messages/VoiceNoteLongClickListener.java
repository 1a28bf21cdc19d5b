/*
 * Opens the activity's context menu for the long-pressed view and returns true to consume the long
 * click. owner.context has to be an Activity.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.view.View;

final class VoiceNoteLongClickListener implements View.OnLongClickListener {
    final VoiceNoteBubble owner;
    VoiceNoteLongClickListener(VoiceNoteBubble voiceNoteBubble) {
        this.owner = voiceNoteBubble;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((Activity) owner.context).openContextMenu(view);
        return true;
    }
}

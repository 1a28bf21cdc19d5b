/*
 * Passes each click to EmoticonInputPanel.toggleLowerPanel with the VoiceNote mode and leaves the
 * switching to the panel.
 */
package com.vallevik.ui;

import android.view.View;

final class VoiceNoteButtonClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    VoiceNoteButtonClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        EmoticonInputPanel.toggleLowerPanel(this.panel, LowerPanelMode.VoiceNote);
    }
}

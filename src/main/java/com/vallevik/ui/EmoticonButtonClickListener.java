/*
 * Passes each click to EmoticonInputPanel.toggleLowerPanel with the Emoticon mode and leaves the
 * switching to the panel.
 */
package com.vallevik.ui;

import android.view.View;

final class EmoticonButtonClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    EmoticonButtonClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        EmoticonInputPanel.toggleLowerPanel(this.panel, LowerPanelMode.Emoticon);
    }
}

package com.vallevik.ui;

import android.view.View;

final class GlympseButtonClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    GlympseButtonClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Same toggle path as the emoticon button, with Glympse mode.
        EmoticonInputPanel.toggleLowerPanel(this.panel, LowerPanelMode.Glympse);
    }
}

/*
 * Forwards each click to the panel's action listener as a keyboard request; when no listener is
 * set, the click does nothing.
 */
package com.vallevik.ui;

import android.view.View;

final class ClosePanelClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    ClosePanelClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (this.panel.onActionClickedListener != null) {
            this.panel.onActionClickedListener.onKeyboardRequested();
        }
    }
}

/*
 * On click, closes the panel's lower area first and then tells the action listener, if one is set,
 * that the action was clicked.
 */
package com.vallevik.ui;

import android.view.View;

final class PanelCloseClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    PanelCloseClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.dismissLowerPanel();
        if (this.panel.onActionClickedListener != null) {
            this.panel.onActionClickedListener.onActionClicked();
        }
    }
}

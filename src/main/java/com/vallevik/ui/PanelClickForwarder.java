/*
 * Forwards clicks to the input panel's cartClickListener, passing the clicked view unchanged; when
 * no listener is set, the click is ignored.
 */
package com.vallevik.ui;

import android.view.View;

final class PanelClickForwarder implements View.OnClickListener {
    final EmoticonInputPanel owner;

    PanelClickForwarder(EmoticonInputPanel inputPanel) {
        this.owner = inputPanel;
    }

    public final void onClick(View v) {
        if (owner.cartClickListener != null) {
            owner.cartClickListener.onClick(v);
        }
    }
}

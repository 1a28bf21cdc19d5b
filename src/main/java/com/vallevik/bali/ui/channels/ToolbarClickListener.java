/*
 * Passes any toolbar click to the toolbar's headerClickListener, if one is set, with a null view
 * argument, so that listener cannot rely on the view it receives.
 */
package com.vallevik.bali.ui.channels;

import android.view.View;

/**
 * Forwards toolbar clicks to the toolbar's header click listener
 */
final class ToolbarClickListener implements View.OnClickListener {
    final ChannelsMainToolbar toolbar;

    ToolbarClickListener(ChannelsMainToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        if (this.toolbar.headerClickListener != null) {
            this.toolbar.headerClickListener.onClick(null);
        }
    }
}

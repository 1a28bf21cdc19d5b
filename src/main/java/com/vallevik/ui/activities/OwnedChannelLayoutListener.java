/*
 * Runs once after the first layout pass of paneView, resizing the four panes of
 * OwnedChannelLobbyActivity.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * After the first layout, gives each lobby pane an equal share of the pane area's height, then
 * stops listening.
 */
final class OwnedChannelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OwnedChannelLobbyActivity activity;
    final View paneView;

    OwnedChannelLayoutListener(final OwnedChannelLobbyActivity activity, final View paneView) {
        this.activity = activity;
        this.paneView = paneView;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, because setting the layout params below causes
        // another layout pass that would otherwise call it again.
        this.paneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final View[] panes = {this.activity.postsPane, this.activity.statsPane,
                this.activity.reportsPane, this.activity.chatsPane};
        // Integer division drops the remainder: a height of 1003 gives each of the four panes 250,
        // leaving 3 pixels unused.
        final int height = this.paneView.getHeight() / panes.length;
        for (final View pane : panes) {
            final ViewGroup.LayoutParams params = pane.getLayoutParams();
            params.height = height;
            pane.setLayoutParams(params);
        }
    }
}

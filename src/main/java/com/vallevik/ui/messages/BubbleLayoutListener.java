package com.vallevik.ui.messages;

import android.view.View;

/**
 * Attached to the selected ephemeral bubble while it is open: when the bubble's layout changes
 * (the revealed text makes it grow), the conversation list is scrolled back to its message.
 */
final class BubbleLayoutListener implements View.OnLayoutChangeListener {
    final EphemeralBubble bubble;

    BubbleLayoutListener(EphemeralBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Posted, so the scroll happens after this layout pass.
        v.post(new ScrollToMessageRunnable(this));
    }
}

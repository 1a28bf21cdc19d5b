/*
 * Opens an ephemeral text bubble on the first touch through the bubble's controller, suppressing
 * the image viewer and passing no picture.
 */
package com.vallevik.ui.messages;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.model.EphemeralMetadata;

final class BubbleTouchListener implements View.OnTouchListener {
    final EphemeralBubble bubble;
    EphemeralMetadata metadata;

    BubbleTouchListener(EphemeralBubble parent) {
        this.bubble = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            bubble.controller.openEphemeral(metadata, true, null);
        }

        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}

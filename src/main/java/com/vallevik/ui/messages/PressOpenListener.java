/*
 * Opens an ephemeral picture on press through the holder's callbacks, starting the viewer with the
 * stored picture and metadata, and consumes every touch it receives.
 */
package com.vallevik.ui.messages;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Picture;

final class PressOpenListener implements View.OnTouchListener {
    final EphemeralPictureMessageHolder parent;
    EphemeralMetadata metadata;
    Picture message;

    PressOpenListener(EphemeralPictureMessageHolder parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            parent.callbacks.openEphemeral(metadata, false, message);
        }
        return true;
    }
}

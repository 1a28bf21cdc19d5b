/*
 * Returns true for every touch, which consumes the event so it goes no further than this listener.
 */
package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
    final EmoticonInputPanel panel;

    TouchConsumer(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

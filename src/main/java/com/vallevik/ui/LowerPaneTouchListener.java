package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the status bar's lower pane, so none reaches the views below.
 */
final class LowerPaneTouchListener implements View.OnTouchListener {
    final PersonalStatusBar owner;

    LowerPaneTouchListener(PersonalStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the status input switches the bar to the keyboard; the input still handles the touch.
 */
final class MessageInputTouchListener implements View.OnTouchListener {
    final PersonalStatusBar owner;

    MessageInputTouchListener(PersonalStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.setLowerPanel(LowerPanelMode.Keyboard);
        }
        return false;
    }
}

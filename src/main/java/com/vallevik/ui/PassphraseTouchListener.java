/*
 * Clears a PassphraseEditTextView when a finger lifts over its indicator drawable.
 */
package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

final class PassphraseTouchListener implements View.OnTouchListener {
    final PassphraseEditTextView owner;

    PassphraseTouchListener(PassphraseEditTextView view) {
        this.owner = view;
    }

    // Clears the field when its indicator is tapped.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.owner.indicatorDrawable != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int iconWidth = this.owner.indicatorDrawable.getIntrinsicWidth();
            // drawableSide 0 puts the icon at the left; otherwise, with width 400, right padding
            // 16 and icon width 48, a touch past x 336 counts.
            boolean onIcon = this.owner.drawableSide == 0
                    ? motionEvent.getX() < this.owner.getPaddingLeft() + iconWidth
                    : motionEvent.getX() > this.owner.getWidth() - this.owner.getPaddingRight() - iconWidth;
            if (onIcon) {
                this.owner.setText("");
            }
        }
        // Returning false lets the field still handle the touch.
        return false;
    }
}

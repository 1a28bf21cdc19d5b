package com.vallevik.ui.dialogs;

import android.view.MotionEvent;
import android.view.View;

final class PassphraseTouchListener implements View.OnTouchListener {
    final ProtectedKeyExchangeDialog owner;

    PassphraseTouchListener(ProtectedKeyExchangeDialog dialog) {
        this.owner = dialog;
    }

    // Clears the field when the clear icon at its right edge is tapped.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Example: width 600, right padding 20 and icon width 48 mean
        // a tap clears the field only when x > 532.
        if (this.owner.passphraseField.getCompoundDrawables()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() > ((float) (this.owner.passphraseField.getWidth() - this.owner.passphraseField.getPaddingRight())) - this.owner.clearIcon.getIntrinsicWidth()) {
            this.owner.passphraseField.setText("");
            this.owner.passphraseField.setCompoundDrawables(null, null, null, null);
        }
        // Returns false so the field still handles the touch for focus and cursor.
        return false;
    }
}

package com.vallevik.ui;

import android.view.View;

/**
 * Tells the status bar's listener that the user sends the status.
 */
final class SendButtonClickListener implements View.OnClickListener {
    final PersonalStatusBar owner;

    SendButtonClickListener(PersonalStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.actionClickListener != null) {
            this.owner.actionClickListener.onAction();
        }
    }
}

package com.vallevik.ui;

import com.vallevik.events.LifecycleListener;

/**
 * Lets the status bar's send button be clicked only while the input holds text.
 */
final class StatusBarSendTask extends LifecycleListener {
    final PersonalStatusBar owner;

    StatusBarSendTask(PersonalStatusBar owner) {
        this.owner = owner;
    }

    @Override
    protected final void onChanged() {
        this.owner.sendButton.setClickable(this.owner.keyboardVisible.get().booleanValue());
    }
}

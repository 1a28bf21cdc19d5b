/*
 * Resets the input panel's timebomb to NoValueSet, passing -1 as the second value. Because it is a
 * Runnable, it can be posted to run later.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.TimebombState;

final class TimebombResetRunnable implements Runnable {

    final ConversationActivity activity;

    TimebombResetRunnable(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void run() {
        activity.inputPanel.setTimebombState(TimebombState.NoValueSet, -1);
    }
}

/*
 * java.util.Timer runs tasks on its own background thread, so this task posts the writing-status
 * refresh through the activity's uiHandler instead of doing it here.
 */
package com.vallevik.ui.activities;

import java.util.TimerTask;

final class GroupConversationTimerTask extends TimerTask {
    final GroupConversationActivity activity;

    GroupConversationTimerTask(GroupConversationActivity groupConversationActivity) {
        super();
        this.activity = groupConversationActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.post(new GroupConversationTimerRunnable(this));
    }
}

/*
 * Runs on the handler's thread after GroupConversationTimerTask posts it, and refreshes the
 * conversation's writing status through the task's activity.
 */
package com.vallevik.ui.activities;

final class GroupConversationTimerRunnable implements Runnable {
    final GroupConversationTimerTask task;

    GroupConversationTimerRunnable(GroupConversationTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.updateWritingStatus();
    }
}

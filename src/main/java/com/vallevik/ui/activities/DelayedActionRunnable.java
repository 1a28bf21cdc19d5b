package com.vallevik.ui.activities;

import com.vallevik.model.MarkReadMessage;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.MarkReadRequest;

final class DelayedActionRunnable implements Runnable {
    final DelayedAction owner;

    DelayedActionRunnable(DelayedAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Drops any duplicate post still queued before sending.
        this.owner.handler.removeCallbacks(this.owner.runnable);
        // Type 0 sends a MarkReadMessage through the bbmds model; any other type sends a
        // MarkReadRequest through the groups model.
        if (this.owner.delayType == 0) {
            this.owner.backend.messaging.send(new MarkReadMessage(this.owner.targetId));
        } else {
            ((ChatRequestSender) this.owner.backend.settings).send(new MarkReadRequest(this.owner.targetId));
        }
        this.owner.lastRunTime = System.currentTimeMillis();
        // Clearing scheduled lets the next schedule() post a new run.
        this.owner.scheduled = false;
    }
}

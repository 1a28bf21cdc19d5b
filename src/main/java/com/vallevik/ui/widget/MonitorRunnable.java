/*
 * When run, triggers the update task of the receiver's widget monitor, and does nothing while that
 * monitor has no task set.
 */
package com.vallevik.ui.widget;

final class MonitorRunnable implements Runnable {
    final MonitorReceiver receiver;

    MonitorRunnable(MonitorReceiver receiver) { this.receiver = receiver; }

    @Override
    public final void run() {
        // start the widget update task, if any:
        if (receiver.monitor.updateTask != null) {
            receiver.monitor.updateTask.trigger();
        }
    }
}

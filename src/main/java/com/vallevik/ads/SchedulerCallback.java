/*
 * Passes AdOperation results back to one AdActionScheduler. Success and failure each log, then
 * call finishOperation with true or false, which frees the slot and notifies the listener.
 */
package com.vallevik.ads;

import com.vallevik.Logger;

final class SchedulerCallback implements OperationCallback {
    final AdActionScheduler scheduler;

    SchedulerCallback(AdActionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final void onSuccess(AdOperation op) {
        Logger.verbose(AdActionScheduler.TAG + "Callback received for successful execution of " + op);
        scheduler.finishOperation(op, true);
    }

    public final void onFailure(AdOperation op) {
        Logger.verbose(AdActionScheduler.TAG + "Callback received for failed execution of " + op);
        scheduler.finishOperation(op, false);
    }
}

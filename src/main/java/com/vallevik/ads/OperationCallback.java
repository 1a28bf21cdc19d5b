/*
 * Completion callback for an AdOperation; SchedulerCallback routes both outcomes into
 * finishOperation.
 */
package com.vallevik.ads;

public interface OperationCallback {
    void onSuccess(AdOperation op);

    void onFailure(AdOperation op);
}

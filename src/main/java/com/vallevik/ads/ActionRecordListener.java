package com.vallevik.ads;

/**
 * Not called when recordAction drops an action early or enqueue drops it as a duplicate.
 */
public interface ActionRecordListener {

    /**
     * Called when the operation for an ad action has finished.
     * 
     * @param ad ad recorded
     * @param event action taken
     * @param placement ad placement
     * @param success true if the operation succeeded
     */
    void onRecorded(Ad ad, AdEvent event, AdPlacement placement, boolean success);
}

/*
 * Tracks Rendered and Browsed actions per ad and runs one AdOperation for each new action, with at
 * most three running at once and the rest waiting in a FIFO queue. recordAction checks the event,
 * the tracking script and expiry, then finds or creates the ad's AdRecord. enqueue drops
 * duplicates before it starts or queues the operation. Each operation reports back through
 * SchedulerCallback into finishOperation, which marks the record, frees the slot, starts the next
 * queued operation and then notifies the listener. activeAds, runningOperations and
 * queuedOperations are shared by both paths.
 */
package com.vallevik.ads;

import android.content.Context;
import android.os.Looper;

import com.vallevik.Logger;
import com.vallevik.util.Dispatcher;

import java.util.ArrayList;
import java.util.LinkedList;

public class AdActionScheduler {
    static final String TAG = AdActionScheduler.class.getName() + ": ";

    /**
     * True only when the calling thread runs the main looper; a thread with no looper gets null
     * from myLooper and so false.
     */
    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected Dispatcher executor;
    ActionRecordListener listener;
    private Context context;

    public AdActionScheduler(Context context, ActionRecordListener listener,
                                Dispatcher executor) {
        this.context = context;
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Given to every AdOperation this scheduler creates; its onSuccess and onFailure call
     * finishOperation with true and false.
     */
    protected OperationCallback callback = new SchedulerCallback(this);

    final void removeExpiredAds() {
        // Expiry is compared in seconds. With expiryTime 1700 and a clock of 1700999 ms, epoch is
        // 1700 and the ad counts as expired.
        long epoch = System.currentTimeMillis() / 1000;
        // Expired records are gathered first and removed afterwards, because removing inside the
        // for-each loop would throw ConcurrentModificationException.
        ArrayList<AdRecord> toRemove = new ArrayList<AdRecord>();

        for (AdRecord rec : activeAds) {
            if (rec.ad.expiryTime <= epoch) {
                toRemove.add(rec);
            }
        }

        activeAds.removeAll(toRemove);
    }

    /**
     * Holds at most one AdRecord per ad id, since recordAction adds a record only when no record
     * with that id exists; in this class records leave only through removeExpiredAds.
     */
    protected ArrayList<AdRecord> activeAds = new ArrayList<AdRecord>();
    /**
     * enqueue and finishOperation add here only while the size is below 3, so this class never
     * runs more than three operations.
     */
    protected ArrayList<AdOperation> runningOperations = new ArrayList<AdOperation>();
    /**
     * Waiting operations are appended at the tail by enqueue and taken from the head by
     * finishOperation, so they start in arrival order.
     */
    protected LinkedList<AdOperation> queuedOperations = new LinkedList<AdOperation>();

    void finishOperation(AdOperation op, boolean success) {
        // Expired records are dropped first, so an operation that finishes after its ad expired
        // finds no record and marks nothing.
        removeExpiredAds();

        AdRecord adRecord = null;

        for (AdRecord rec : activeAds) {
            if (op.record.ad.id.equals(rec.ad.id)) {
                adRecord = rec;
                break;
            }
        }

        // Flags are set only on success, so a failed operation leaves its flag false and a later
        // identical action is not treated as a duplicate.
        if (adRecord != null && success) {
            if (op.event == AdsModel.renderEvent) {
                adRecord.rendered = true;
            } else if (op.event == AdsModel.browseEvent) {
                adRecord.browsed = true;
            }
        }

        // The operation must leave the running list before the capacity check, otherwise its own
        // slot would still count and a queued operation could be held back.
        runningOperations.remove(op);

        // At most 3 operations run at the same time
        if (runningOperations.size() < 3) {
            // Only one queued operation starts per finished operation, which keeps the running
            // count at three or below.
            AdOperation nextOp = queuedOperations.poll();
            if (nextOp != null) {
                runningOperations.add(nextOp);

                executor.execute(nextOp);

                Logger.verbose(TAG + "Scheduled a queued up operation " + nextOp);
            }
        } else {
            if (!queuedOperations.isEmpty()) {
                Logger.verbose(TAG + "Cannot schedule a queued up operation since already running "
                         + runningOperations.size() + " operations");
            }
        }

        // The listener hears about every finished operation, including failures and operations
        // whose record had expired.
        listener.onRecorded(op.record.ad, op.event, op.placement, success);
    }

    final void recordAction(Ad ad, AdEvent event, AdPlacement placement) {

        removeExpiredAds();

        // Only Rendered and Browsed are accepted; any other event throws IllegalArgumentException
        // before anything is recorded or queued.
        switch (event) {
            case Rendered:
            case Browsed:
                break;
            default:
                throw new IllegalArgumentException(TAG + "Cannot record action=" + event +
                                                   " for adId=" + ad.id +
                                                   " type=" + ad.type +
                                                   " subtype" +
                                                   ad.subtype);
        }

        String adjs = AdUtils.getTrackingScript(ad, event);
        // An ad with no tracking script for this event is skipped without creating a record.
        if (adjs == null || adjs.isEmpty()) {
            Logger.verbose(TAG + "JS for adId=" + ad.id + " action=" + event + " is empty; ignoring");
            return;
        }

        long epoch = System.currentTimeMillis() / 1000;
        // Same second-based test as removeExpiredAds, so an ad whose expiryTime equals the current
        // second is not recorded.
        if (ad.expiryTime <= epoch) {
            Logger.verbose(TAG + "Will not record action=" + event + " for adId=" + ad.id +
                     " because ad is expired");
            return;
        }

        AdRecord adRecord = null;

        for (AdRecord rec : activeAds) {
            if (rec.ad.id.equals(ad.id)) {
                adRecord = rec;
                break;
            }
        }

        // The first action for an ad creates its record; later actions reuse it, so its rendered
        // and browsed flags carry over.
        if (adRecord == null) {
            adRecord = new AdRecord(ad);
            activeAds.add(adRecord);
        }

        enqueue(adRecord, event, placement);
    }

    private void enqueue(AdRecord adRecord, AdEvent event, AdPlacement placement) {

        // An ad the model already marks rendered counts as rendered, so an event equal to
        // AdsModel.renderEvent is always dropped for it as a duplicate.
        if (adRecord.ad.rendered) {
            adRecord.rendered = true;
        }

        boolean duplicate = false;

        // A duplicate is an event whose flag is already set on the record, or one matching a
        // running operation's ad id and event; only runningOperations is scanned. For example, a
        // second Browsed call while the first Browsed operation runs is dropped.
        if (event == AdsModel.renderEvent && adRecord.rendered) {
            duplicate = true;
        } else if (event == AdsModel.browseEvent && adRecord.browsed) {
            duplicate = true;
        } else {
            for (AdOperation op : runningOperations) {
                if (op.record.ad.id.equals(adRecord.ad.id) && op.event == event) {
                    duplicate = true;
                    break;
                }
            }
        }

        if (duplicate) {
            Logger
                    .verbose(TAG + "Will not record operation=" + event + " for adId=" + adRecord.ad.id +
                       " since it's a duplicate");
        } else {
            AdOperation op = new AdOperation(adRecord, event, placement, callback, executor, context);
            // With two operations running this one starts now; with three it waits in the queue
            // until finishOperation frees a slot.
            if (runningOperations.size() < 3) {
                runningOperations.add(op);

                executor.execute(op);

                Logger.verbose(TAG + "Scheduled " + op);
            } else {
                queuedOperations.add(op);
                Logger.verbose(TAG + "Queued up " + op);
            }
        }
    }
}

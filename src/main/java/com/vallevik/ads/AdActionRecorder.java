package com.vallevik.ads;

import android.content.Context;
import android.os.Looper;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.HandlerDispatcher;
import com.vallevik.util.StringUtils;

/**
 * Handles the recording of Ad actions.
 *
 * <p>Clients call {@link #recordVideoAction(Ad, AdEvent, AdPlacement)} or
 * {@link #recordNonVideoAction(Ad, AdEvent, AdPlacement)} to record an ad action.
 * </p>
 *
 * Actions are posted to the ads model; Render and Browse actions of ads with a tracking script
 * are recorded through an {@link AdActionScheduler} instead.
 */
public class AdActionRecorder implements ActionRecordListener {
    /**
     * Kept so the scheduler can be created on first use rather than in the constructor.
     */
    protected Context context;

    /** The underlying object for tracking an ad. */
    protected AdActionScheduler tracker = null;

    protected Dispatcher timeProvider;

    private static final String TAG = AdActionRecorder.class.getName() + ": ";

    public AdActionRecorder(Context context) {
        this.context = context;
        this.timeProvider = HandlerDispatcher.create();
    }

    /**
     * Creates the scheduler once and reuses it. Callers reach this only after the main-thread
     * check has passed.
     */
    private AdActionScheduler getTracker()
    {
        if (tracker == null)
        {
            tracker = new AdActionScheduler(context, this, timeProvider);
        }
        return tracker;
    }

    /**
     * @return
     *   true iff the calling thread is the main thread
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Records an action of {@code action} for the specified video {@code ad}.
     *
     * @param ad the ad; ads that are not video ads are not recorded.
     * @param action
     *      The action to record.
     * @param actionContext
     *      The context of the action.
     */
    public final void recordVideoAction(Ad ad, AdEvent action, AdPlacement actionContext) {
        // A non-empty readyJs extra is what marks an ad as a video ad. Non-video ads are only
        // logged, and nothing is posted.
        if (!AdUtils.hasReadyJs(ad)) {
            Logger.warn(TAG + "Unexpected use of recordVideoAdAction for non-video ad id = " + ad.id);
        } else {
            recordAction(ad, action, actionContext);
        }
    }

    /**
     * Records an action of {@code action} for the specified non-video {@code ad}.
     *
     * @param ad the ad; video ads are not recorded.
     * @param action
     *      The action to record.
     * @param actionContext
     *      The context of the action.
     */
    public final void recordNonVideoAction(Ad ad, AdEvent action, AdPlacement actionContext) {
        // Video ads are skipped here so that only the video path records them.
        if (AdUtils.hasReadyJs(ad)) {
            new StringBuilder().append(TAG).append("Ignoring non-video recordAction for ad id = ").append(ad.id)
                    .append(" since it is a video ad");
            Logger.verbose();
        } else {
            recordAction(ad, action, actionContext);
        }
    }

    /**
     * Records an action of {@code action} for the specified {@code ad}.
     *
     * @param ad the ad to record the action for.
     * @param action
     *      The action to record. Supported values:
     * <ul>
     * <li>{@link AdEvent#Rendered}</li>
     * <li>{@link AdEvent#Viewed}</li>
     * <li>{@link AdEvent#LoadedAndRemovable}</li>
     * <li>{@link AdEvent#Opened}</li>
     * <li>{@link AdEvent#Browsed}</li>
     * </ul>
     * @param actionContext
     *      The context of the action.
     */
    private void recordAction(Ad ad, AdEvent action, AdPlacement actionContext) {
        // Rendered, Viewed and Browsed are posted at most once per ad, guarded by the ad's flags.
        // Each action first records the actions it implies: Viewed records Rendered, and Opened
        // and Browsed record Viewed. The implied events are therefore posted before the action
        // itself.
        switch (action) {
            case Rendered:
                if (ad.rendered) {
                    new StringBuilder().append(TAG).append("Skipping Rendered event for ").append(ad.id);
                    Logger.verbose();
                    return;
                }
                if (!ActivityUtils.assertFailed(isMainThread(), "Must execute Render tracking event on the main thread")) {
                    Logger.info(TAG + "Recording action=" + action + " for adId=" + ad.id);
                    AdUtils.postAdEvent(action, actionContext, ad.id);
                    AdActionScheduler scheduler = getTracker();
                    // Render tracking always uses the Banner placement, whatever context the
                    // caller passed.
                    AdPlacement renderContext = AdPlacement.Banner;
                    if (!ActivityUtils.assertFailed(AdActionScheduler.isMainThread(), "Must execute Render tracking event on the main thread")) {
                        Logger.info(AdActionScheduler.TAG + "Recording render for adId=" + ad.id);
                        scheduler.recordAction(ad, AdsModel.renderEvent, renderContext);
                    }
                }
                break;
            case Viewed:
                // Recording Rendered first means a view is never posted without a render. The
                // recursive call returns early if the ad was already rendered.
                recordAction(ad, AdEvent.Rendered, AdPlacement.Banner);
                if (ad.viewed) {
                    new StringBuilder().append(TAG).append("Skipping Viewed event for ").append(ad.id);
                    Logger.verbose();
                    return;
                }

                Logger.info(TAG + "Recording action=" + action + " for adId=" + ad.id);
                AdUtils.postAdEvent(action, AdPlacement.Banner, ad.id);
                break;
            case LoadedAndRemovable:
                // LoadedAndRemovable has no tracking script. It is posted only while the ad's flag
                // is still false.
                if (!ad.loadedAndRemovable) {
                    Logger.info(TAG + "Recording action=" + action + " for adId=" + ad.id);
                    AdUtils.postAdEvent(action, AdPlacement.Banner, ad.id);
                }
                break;
            case Opened:
                // Opened has no flag of its own, so every call posts it again. Only the implied
                // Viewed and Rendered are de-duplicated.
                recordAction(ad, AdEvent.Viewed, AdPlacement.Banner);
                Logger.info(TAG + "Recording action=" + action + " for adId=" + ad.id + " actionContext=" + actionContext);
                AdUtils.postAdEvent(action, actionContext, ad.id);
                break;
            case Browsed:
                if (ad.browsed) {
                    new StringBuilder().append(TAG).append("Skipping Browsed event for ").append(ad.id);
                    Logger.verbose();
                    return;
                }
                if (!ActivityUtils.assertFailed(isMainThread(), "Must execute Browse tracking event on the main thread")) {
                    // Viewed is recorded only after the thread check passes, so a Browse off the
                    // main thread posts nothing at all.
                    recordAction(ad, AdEvent.Viewed, AdPlacement.Banner);
                    Logger.info(TAG + "Recording action=" + action + " for adId=" + ad.id + " actionContext=" + actionContext);
                    // Without a tracking script the action is posted directly.
                    if (StringUtils.isNullOrEmpty(AdUtils.getTrackingScript(ad, action))) {
                        AdUtils.postAdEvent(action, actionContext, ad.id);
                        break;
                    }
                    // With a tracking script, the browse is recorded through the scheduler using
                    // the caller's context, unlike render, which always uses Banner.
                    AdActionScheduler scheduler = getTracker();
                    if (!ActivityUtils.assertFailed(AdActionScheduler.isMainThread(), "Must execute Browse tracking event on the main thread")) {
                        Logger.info(AdActionScheduler.TAG + "Recording browse for adId=" + ad.id);
                        scheduler.recordAction(ad, AdsModel.browseEvent, actionContext);
                    }
                }
                break;
            default:
                Logger.warn(TAG + "Cannot record action=" + action);
                break;
        }
    }

    @Override
    public final void onRecorded(Ad ad, AdEvent action, AdPlacement actionContext, boolean myWasSuccessful) {
        Logger.info(TAG + "JS action recorded callback fired for adId=" + ad.id + " action=" + action + " actionContext=" + actionContext + " wasSuccessful=" + myWasSuccessful);
    }
}

package com.vallevik.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.BbmWebView;

import java.util.Timer;

/**
 * WebView for one ad; it tracks video ready/error flags set from script alert results and the
 * timer that polls them.
 */
public class AdWebView extends BbmWebView {


    /* The start time for a timer to keep track of. */
    long timerStart = 0;

    /* whether a timer is running */
    boolean timerRunning = false;

    /**
     * A Handler made with no Looper binds to the constructing thread's looper, so this view must
     * be built on a looper thread.
     */
    final Handler mainHandler = new Handler();

    /* Id of the ad inflated into this view. */
    public String adId;

    /* Whether the inflated ad is a video ad. */
    public boolean isVideoAd;

    /* Whether the video ad corresponding to {@link #adId} is ready to be played.  */
    boolean videoReady;

    /**
     * If the video ad corresponding to {@link #adId} failed to fetch content.
     */
    boolean videoError;

    /**
     * Javascript which should return truthfully once video is ready, used only if video.
     */
    public String readyJs;

    /**
     * Javascript which should return truthfully when an error occurs during fetch of video,
     * used only if video.
     */
    public String errorJs;

    /**
     * Javascript used to pause the video.
     */
    private String pauseJs;

    /**
     * Javascript used to resume the video.
     */
    String resumeJs;

    /**
     * Timer used for checking ready state of video.
     * Cancel to prevent more checks.
     */
    Timer timer;

    /** Time out for checking ready state of videos. */
    final int timeoutMillis = 2 * 60 * 1000; // = 2 mins

    /** Interval of ready state checking timer. */
    final int intervalMillis = 1000; // = 1 second

    /**
     * Set true once data has been passed to {@link #loadData(String, String, String)}.
     */
    public boolean dataLoaded;

    /**
     * Reset to false whenever an ad is loaded.
     */
    public boolean rendered;

    /** Set when the user taps the ad; allows the next navigation it starts. */
    boolean userTouched;

    /**
     * On/off screen monitor of the video ad.
     */
    public LifecycleListener videoMonitor;

    /**
     * Constructor
     *
     * @param context Context
     * @param ad Ad to hold in this WebView.
     */
    public AdWebView(Context context, Ad ad) {
        super(context);

        // Sets the ad flags before any page loads; a null ad throws here.
        loadAd(ad);

        setIsTextEditor(false);

        loadUrl("about:blank");

        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);

        getSettings().setDisplayZoomControls(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // In order to be identifiable by other methods. E.g h/w rendering check
        setId(R.id.ad_webview_layout);
        // Render in software where hardware acceleration is not stable
        if(ActivityUtils.isKitKatOrLater() && !ActivityUtils.isHardwareAccelerationStable()) {
            // Hardware acceleration that is on but not stable falls back to a software layer for
            // this view only.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Update WebChromeClient only if it h/w not accelerated
        if (!ActivityUtils.isKitKatOrLater()) {
            // The chrome client that turns alert messages into ready/error flags is installed only
            // without hardware acceleration.
            setWebChromeClient(new AdWebViewChromeClient(this));
        }

    }

    /**
     * Load an ad into this view, this will set flags {@link #isVideoAd}, {@link #videoReady}
     * and derivatives
     *
     * @param ad Ad instance to load
     */
    public final void loadAd(Ad ad) {
        adId = ad.id;

        // A MAYBE existence is only logged; loading goes on.
        if(ad.exists == TriState.MAYBE) {
            Logger.warn("AdWebView - Unexpected ad Existence.MAYBE");
        }
        videoReady = false;

        // Non-video ads get empty strings rather than null, so later "javascript:" concatenations
        // never contain the text "null".
        if (AdUtils.hasReadyJs(ad)) {
            isVideoAd = true;
            // optString gives "" when the property is missing.
            readyJs = ad.properties.optString("readyJs", "");
            errorJs = ad.properties.optString("errorJs", "");
            pauseJs = AdUtils.getActionScript(ad, "Pause");
            resumeJs = AdUtils.getActionScript(ad, "Resume");
        } else {
            isVideoAd = false;
            readyJs = "";
            errorJs = "";
            pauseJs = "";
            resumeJs = "";
        }

        // A newly loaded ad must have its data loaded and be rendered again.
        dataLoaded = false;
        rendered = false;
    }

    /**
     * Loads the data and marks it as loaded.
     *
     * @param data the data to be loaded
     * @param mimeType the MIME type of the data, e.g. text/html
     * @param encoding the encoding of the data
     */
    @Override
    public void loadData(final String data, final String mimeType, final String encoding) {
        super.loadData(data, mimeType, encoding);
        // Set only after the base load call returns.
        dataLoaded = true;
    }

    /**
     * Stop any active timer, and pause video.
     */
    public final void init() {
        // Stop polling first, then pause; for a non-video ad the pause script is empty.
        stopTimer();
        loadUrl("javascript:" + pauseJs);
    }


    /**
     * Set video ad on/off screen monitoring listener and activate it.
     *
     * @param videoSubscriber listener to be set
     */
    public void setVideoAdOnOffScreenMonitorAndActivate(final LifecycleListener videoSubscriber) {
        // The old monitor is deactivated first, so at most one is active at a time.
        if(videoMonitor != null) {
            // Unregister current subscriber
            videoMonitor.dispose();
            videoMonitor = null;
        }

        if(videoSubscriber != null) {
            // Set the new subscriber
            videoMonitor = videoSubscriber;
            // Register the subscriber
            videoMonitor.activate();
        } else {
            // A null monitor is expected for non-video ads and is logged only for video ads.
            if(isVideoAd) {
                Logger.warn("Expected non-null videoAdOnOffScreenMonitor for video ad " + adId);
            }
        }
    }

    /**
     * Stop a timer if any running, reset appropriate fields.
     */
    final void stopTimer() {
        // timerRunning guards the timer field, which is not dereferenced unless a timer was
        // started.
        if (timerRunning) {
            timer.cancel();
            timer.purge();
            timerRunning = false;
            timerStart = 0;
        }
    }

    /**
     * Schedule the timer action of this view.
     */
    final void startTimer() {
        // Scheduling does not set timerRunning here.
        ActionListener.schedule(new TimerAction(this));
    }

}

package com.vallevik.ui.messages;

import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Picture;
import com.vallevik.ui.activities.EphemeralImageActivity;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.ScreenshotObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * Glues together the different components that make up an ephemeral messaging session.
 */
public final class EphemeralController {
    Context context;
    public CountdownTimer countdown;
    public Handler handler;
    public final ObservableValue<Boolean> isLoading;
    public final ObservableValue<Boolean> isShowing;
    final ScreenshotObserver screenshotObserver;
    Set<ProgressBar> progressBars;
    /**
     * Set by the delayed open. The countdown reads it to decide whether to update the viewer.
     */
    boolean suppressActivity;
    /**
     * Id of the message whose countdown is running. It is set by the delayed open and reset when
     * the countdown ends.
     */
    final ObservableValue<String> currentMetadataId;

    /**
     * Create controller for ephemeral messages.
     * @param context context for starting EphemeralImageActivity
     */
    public EphemeralController(Context context) {
        this.currentMetadataId = new ObservableValue<String>("");
        this.isShowing = new ObservableValue<Boolean>(false);
        this.isLoading = new ObservableValue<Boolean>(false);
        this.progressBars = new HashSet<ProgressBar>();
        // Bound to the Looper of the thread that builds the controller, so delayed opens and
        // countdown ticks run there.
        this.handler = new Handler();
        this.countdown = new CountdownTimer(this);
        this.screenshotObserver = new ScreenshotObserver();
        this.context = context;
    }

    /**
     * Add a progress bar to the set of animated progress bars.
     * @param progressBar progress bar view
     */
    public final void addProgressBar(ProgressBar progressBar) {
        progressBars.add(progressBar);
    }

    /**
     * Open ephemeral runnable. The open can be suppressed such that it doesn't start the EphemeralImageActivity, but it
     * still marks the message as viewed in the BbmdsModel.
     * @param metadata ephemeral meta data
     * @param suppressActivity whether to start the ephemeral image viewer
     * @param message chat message
     */
    public final void openEphemeral(EphemeralMetadata metadata, boolean suppressActivity, Picture message) {
        String ephemeralMetadataId = metadata.id;

        // Pressing the message already counting down only reopens the viewer. The countdown keeps
        // its original start.
        if (currentMetadataId.get().equals(ephemeralMetadataId)) {
            if (!suppressActivity) {
                EphemeralImageActivity.start(context, message, metadata);
            }

            isShowing.set(true);
        } else {
            // Opening any other message waits 500 ms. The runnable acts only if isLoading is still
            // true then.
            isLoading.set(true);
            handler.postDelayed(
                    new OpenEphemeralRunnable(this, ephemeralMetadataId, suppressActivity, message, metadata), 500L);
        }
    }
}

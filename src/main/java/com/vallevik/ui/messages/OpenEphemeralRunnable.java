/*
 * Runs half a second after openEphemeral selects a different message, and only while the
 * controller is still loading. It marks the content as showing, clears the old progress bars, and
 * records the new id and suppression flag. It then starts the image viewer or marks the message
 * viewed in the model. Finally it restarts the screenshot observer for this id and sets the
 * countdown start and length.
 */
package com.vallevik.ui.messages;

import android.os.SystemClock;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.Picture;
import com.vallevik.ui.activities.EphemeralImageActivity;
import com.vallevik.util.ScreenshotObserver;

/**
 * Switches to show content, starts the viewer or marks the message as viewed, and starts up the screenshot detector.
 */
final class OpenEphemeralRunnable implements Runnable {
    final String metadataId;
    final boolean suppressActivity;
    final Picture message;
    final EphemeralMetadata metadata;
    final EphemeralController owner;

    OpenEphemeralRunnable(EphemeralController owner,
                          String metadataId,
                          boolean suppressActivity,
                          Picture message,
                          EphemeralMetadata metadata) {

        this.owner = owner;
        this.metadataId = metadataId;
        this.suppressActivity = suppressActivity;
        this.message = message;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // If an earlier queued open already ran and cleared isLoading, this one does nothing, so
        // only the first of rapid opens takes effect.
        if (owner.isLoading.get()) {
            Logger.info("Ephemeral message pressed, ephemeralMetadataId " + metadataId, EphemeralBubble.class);

            owner.isShowing.set(true);
            owner.isLoading.set(false);
            owner.progressBars.clear();

            owner.currentMetadataId.set(metadataId);
            owner.suppressActivity = suppressActivity;

            if (!suppressActivity) {
                EphemeralImageActivity.start(owner.context, message, metadata);
            } else {
                Alaska.getBbmdsModel();
                BbmdsModel.markEphemeralViewed(metadataId);
                EphemeralImageActivity.clearCache();
            }

            ScreenshotObserver observer = owner.screenshotObserver;
            String metadataId = this.metadataId;

            // A stop scheduled when the previous countdown ended is still pending, so stop now and
            // clear the flag before watching again.
            if (observer.stopPending) {
                observer.stopWatching();
                observer.stopPending = false;
            }

            observer.metadataId = metadataId;
            observer.startWatching();
            owner.countdown.deadline = SystemClock.elapsedRealtime();
            // Example: 10 timer seconds give 10000 ms.
            owner.countdown.durationMs = (int) (metadata.timerSeconds * 1000L);

            // A timer still ticking for a previous message picks up the new values on its next run
            // instead of starting a second loop.
            if (!owner.countdown.running) {
                owner.countdown.run();
            }
        }
    }
}

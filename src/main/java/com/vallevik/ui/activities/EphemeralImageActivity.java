/*
 * Shows a received ephemeral picture full screen with a countdown bar, driven from outside through
 * static calls. start opens the viewer and sets the static active flag. updateTime and stop act
 * only while that flag is set, and reach the running viewer through onNewIntent because of the
 * clear-top and single-top flags. The decoded image is kept in static fields keyed by image id, so
 * reopening the same id reuses it and does not mark it viewed again. The flag is cleared when a
 * stop intent arrives or when the activity is destroyed while finishing.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.ImageSource;
import com.vallevik.model.Picture;
import com.vallevik.ui.AnimatedGifDrawable;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.image.ImageUtils;

/**
 * Full-screen viewer for ephemeral images
 */
public class EphemeralImageActivity extends Activity {

    private ObservingImageView imageView;

    private ProgressBar countdownProgress;

    /**
     * Static, so the last id and its decoded source outlive any single instance and serve the next
     * opening; clearCache resets both.
     */
    private static String lastImageId;

    private static ImageSource cachedImage;

    private static final String EXTRA_IMAGE_PATH = "EphemeralImageActivity.extra.image.path";

    private static final String EXTRA_SUGGESTED_FILENAME = "EphemeralImageActivity.extra.suggested.filename";

    private static final String EXTRA_IMAGE_ID = "EphemeralImageActivity.extra.image.id";

    private static final String EXTRA_VIEW_TIME = "EphemeralImageActivity.extra.view.time";

    private static final String EXTRA_REMAINING_TIME = "EphemeralImageActivity.extra.remaining.time";

    private static final String EXTRA_STOP = "EphemeralImageActivity.extra.stop";

    /**
     * Set by start rather than onCreate, so it becomes true as soon as the launch is requested.
     */
    private static boolean active = false;

    /**
     * Whether the viewer is open: started and not yet stopped.
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * Start ephemeral activity
     * @param context Context
     * @param message chat message
     * @param metadata ephemeral metadata
     */
    public static void start(final Context context, Picture message, EphemeralMetadata metadata) {
        final Intent intent = new Intent(context, EphemeralImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EphemeralImageActivity.EXTRA_SUGGESTED_FILENAME, message.suggestedFilename);
        intent.putExtra(EphemeralImageActivity.EXTRA_IMAGE_PATH, message.path);
        intent.putExtra(EphemeralImageActivity.EXTRA_IMAGE_ID, metadata.id);
        context.startActivity(intent);
        active = true;
    }

    /**
     * Stop ephemeral activity
     * @param context Context used to launch intent
     */
    public static void stop(final Context context) {
        // Sends only while active; otherwise startActivity would open a new viewer with no image
        // just to close it.
        if (active) {
            final Intent intent = new Intent(context, EphemeralImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_STOP, true);
            context.startActivity(intent);
        }
    }

    /**
     * Update ephemeral activity
     * @param context Context used to launch intent
     * @param remainingTime time remaining
     * @param viewTime total time
     */
    public static void updateTime(final Context context, int remainingTime, int viewTime) {
        if (active) {
            final Intent intent = new Intent(context, EphemeralImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EphemeralImageActivity.EXTRA_VIEW_TIME, viewTime);
            intent.putExtra(EphemeralImageActivity.EXTRA_REMAINING_TIME, remainingTime);
            context.startActivity(intent);
        }
    }

    /**
     * Forgets the last id and its decoded source, so the next opening of a previously seen
     * non-empty id decodes from the file again.
     */
    public static void clearCache()   {
        lastImageId = "";
        cachedImage = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must come before any content is set, which is why it runs even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int rotation = display.getRotation();

        Configuration config = getResources().getConfiguration();
        // Locks the viewer to the orientation it opened in. Landscape at ROTATION_90 stays
        // landscape and any other landscape rotation becomes reverse landscape. Portrait at
        // ROTATION_0 stays portrait and any other portrait rotation becomes reverse portrait.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_90) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
        else {
            if (rotation == Surface.ROTATION_0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_ephemeral_image);

        imageView = (ObservingImageView) findViewById(R.id.image_view);
        countdownProgress = (ProgressBar) findViewById(R.id.countdown_progress);

        String suggestedFilename = getIntent().getStringExtra(EXTRA_SUGGESTED_FILENAME);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String imageId = getIntent().getStringExtra(EXTRA_IMAGE_ID);

        if (!TextUtils.isEmpty(suggestedFilename)) {
            findViewById(R.id.image_description_layout).setVisibility(View.VISIBLE);
            TextView caption = ((TextView) findViewById(R.id.image_caption));
            caption.setText(suggestedFilename);
        }

        // A matching id reuses the cached source without decoding, and skips marking the image
        // viewed.
        if (TextUtils.equals(lastImageId, imageId)) {
            // If the image id is the same set the image from the cache
            imageView.setObservableImage(cachedImage);
        } else {
            try {

                if (ImageUtils.isGif(imagePath)) {
                    cachedImage = new ImageSource(AnimatedGifDrawable.fromFile(imagePath));
                    lastImageId = imageId;
                    imageView.setObservableImage(cachedImage);
                } else {
                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    // The display size and CENTER_INSIDE are passed to the decoder as the bound
                    // for the bitmap.
                    Bitmap bitmap = ImageUtils.decodeScaledBitmap(imagePath, size, ImageView.ScaleType.CENTER_INSIDE);

                    // A null bitmap leaves the cache and the view untouched, so no image is shown.
                    if (bitmap != null) {
                        Logger.info("ImageViewerActivity %s", String.format("Bitmap size is (%dW x %dH)", bitmap.getWidth(),
                                bitmap.getHeight()));

                        cachedImage = new ImageSource(getResources(), bitmap);
                        lastImageId = imageId;
                        imageView.setObservableImage(cachedImage);
                    }
                }
            } catch (OutOfMemoryError e) {
                Logger.error("BBM unable to load image - OOM", e);
            } catch (Exception e) {
                Logger.error(e);
            }

            Alaska.getBbmdsModel();
            // Runs for every new id after the load attempt, even when decoding failed or produced
            // no bitmap.
            BbmdsModel.markEphemeralViewed(imageId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // check for stop flag
        boolean stop = intent.getBooleanExtra(EXTRA_STOP, false);
        if (stop) {
            active = false;
            finish();
        }
        // check for time updates
        int maxTime = intent.getIntExtra(EXTRA_VIEW_TIME, -1);
        int remainingTime = intent.getIntExtra(EXTRA_REMAINING_TIME, -1);
        // Both extras default to -1 when absent, so a stop-only intent skips this. The bar shows
        // remaining time out of total view time, for example 3 of 10.
        if (maxTime > 0) {
            countdownProgress.setProgress(remainingTime);
            countdownProgress.setMax(maxTime);
        }
    }

    @Override
    protected void onDestroy() {
        // The view reference is released and cleared; the static cachedImage is left for a later
        // opening of the same id.
        if (imageView != null) {
            imageView.release();
            imageView = null;
        }
        // Closed by the user, as with back: later countdown updates and stops must not open it again.
        if (isFinishing()) {
            active = false;
        }
        super.onDestroy();
    }

}

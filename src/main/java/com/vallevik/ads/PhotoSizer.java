package com.vallevik.ads;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ImageSource;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.ObservableValue;

import java.lang.ref.WeakReference;

/**
 * Holds the references used while loading a photo and sizes photo views to fit the screen.
 *
 */

public class PhotoSizer {
    public static final String TAG = PhotoSizer.class.getName() + ": ";

    /**
     * Built on the first call from the default avatar, then reused by every later call.
     */
    private static ImageSource sharedImageCache;

    public WeakReference<ObservableValue<ImageSource>> imageRef;
    public WeakReference<ObservingImageView> viewRef;
    public WeakReference<ImageDecodeTask> taskRef;

    public static ImageSource emptyImage() {
        if (sharedImageCache == null) {
            sharedImageCache = new ImageSource(Alaska.getBbmdsModel().avatarCache.getDefaultAvatar());
        }
        return sharedImageCache;
    }

    /**
     * Clearing viewRef makes a later onImageLoaded skip the scale-type change. taskRef is
     * left as it is.
     */
    public final void reset() {
        if (taskRef != null && taskRef.get() != null) {
            // Interrupt the running task.
            taskRef.get().cancel(true);
        }
        if (viewRef != null) {
            viewRef = null;
        }
    }

    /**
     * Resize the image view for an image with the given width and height to fit the layout
     */
    public static void sizeImageView(final int imageWidth, final int imageHeight, final ImageView imageView, final Resources
            resources) {
        // Nothing to size without a view or with an empty image
        if (imageView == null) {
            return;
        } else if (imageHeight == 0 || imageWidth == 0) {
            Logger.error("Invalid parameters, width/height: " + imageWidth + "/" + imageHeight);
            return;
        }
        /*
         Images whose height/width ratio is at least 3/4 get a height of 75% of the available
         width and a proportional width; other images take the full available width.
         */
        int totalMargin = 2 * resources.getDimensionPixelSize(R.dimen.updates_fragment_photo_margin_right);
        float widthLimit = resources.getDisplayMetrics().widthPixels - totalMargin;

        // Constrain the photo view to the available width
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        Logger.debug("Original image size w/h: " + imageParams.width + "," + imageParams.height);
        float edgeHeightRatio = (float) imageHeight / imageWidth;
        if (edgeHeightRatio >= 0.75f) {   // height is at least 3/4 of width
            // Example: a screen width of 1080 with margins of 24 gives a limit of 1032. An 800x600
            // image (ratio 0.75) becomes 774 high and ceil(774*800/600)=1032 wide.
            widthLimit = widthLimit - ((25 * widthLimit) / 100);
            imageParams.height = (int) Math.ceil(widthLimit);
            imageParams.width = (int) Math.ceil(widthLimit * imageWidth / imageHeight);
        } else {
            // Example: a 1000x500 image (ratio 0.5) with a limit of 1032 becomes 1032 wide and
            // ceil(1032*500/1000)=516 high.
            imageParams.height = (int) Math.ceil((widthLimit * imageHeight) / imageWidth);
            imageParams.width = (int) widthLimit;
        }
    }

}

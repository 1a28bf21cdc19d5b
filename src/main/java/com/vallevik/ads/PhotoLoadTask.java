/*
 * ImageDecodeTask for a PhotoSizer. A decoded image is stored in the ImageCache under path and
 * published through callback2, and the sizer's view is switched to FIT_CENTER. Results go through
 * this class's onImageLoaded, so this class never sets the callback passed to the superclass.
 */
package com.vallevik.ads;

import android.content.Context;
import android.widget.ImageView;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.image.ImageCache;

public final class PhotoLoadTask extends ImageDecodeTask {
    final ObservableValue callback2;
    final PhotoSizer owner;
    final ImageCache listener;
    final String path;

    public PhotoLoadTask(PhotoSizer owner, Context context, ObservableValue callback,
                         ImageCache listener, String path , ObservableValue callback2) {
        super(context, callback);
        this.owner = owner ;
        this.listener = listener;
        this.path = path;
        this.callback2 = callback2;
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, for example by
     * PhotoSizer.reset.
     */
    @Override
    protected final void onCancelled(Object result) {
        // Cache the decoded image even though the task was cancelled.
        ImageSource outputBitmap = (ImageSource) result;
        if (listener != null && outputBitmap != null) {
            listener.put(path, outputBitmap);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        onImageLoaded((ImageSource) result);
    }
    @Override
    protected final void onImageLoaded(ImageSource outputBitmap) {

        // The OOM flag is read from the task held by owner.taskRef. When that flag is set and a
        // cache exists, only onOutOfMemory runs, and the image is neither cached nor published.
        if (owner.taskRef != null
                && owner.taskRef.get() != null
                && owner.taskRef.get().outOfMemory
                && listener != null) {
            // Decoding ran out of memory
            Logger.verbose(PhotoSizer.TAG + "Hit OOM error");
            listener.onOutOfMemory();
        } else if (outputBitmap != null) {
            if (listener != null) {
                listener.put(path, outputBitmap);
            }

            // callback2 is not null-checked, so it must be supplied.
            callback2.set(outputBitmap);

            // PhotoSizer.reset clears viewRef, so after a reset the scale type is left unchanged.
            if (owner.viewRef != null && owner.viewRef.get() != null) {
                owner.viewRef.get().setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }
}

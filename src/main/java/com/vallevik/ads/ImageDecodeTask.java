/*
 * AsyncTask that decodes the image at a file path into an ImageSource on a background thread and
 * hands the result to onImageLoaded on the main thread, which sets the callback. A failed decode
 * is logged and yields null. An OutOfMemoryError also sets outOfMemory, which PhotoLoadTask reads
 * through PhotoSizer.taskRef.
 */
package com.vallevik.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;
import com.vallevik.util.ObservableValue;

/**
 * Decodes an image from a file path in the background.
 *
 */
public class ImageDecodeTask extends AsyncTask {
    protected final ObservableValue<ImageSource> callback;
    private final Context context;
    boolean outOfMemory;

    @Override
    protected Object doInBackground(Object[] params) {
        // The task must be executed with String arguments, since the parameter array is cast to
        // String[].
        return decodeImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageLoaded((ImageSource) result);
    }

    /**
     * Creates a decode task.
     * 
     * @param callback
     *            receives the decoded image when decoding succeeded
     */
    public ImageDecodeTask(Context context, ObservableValue<ImageSource> callback) {
        this.callback = callback;
        this.context = context;
        this.outOfMemory = false;
    }

    private ImageSource decodeImage(String... paths) {
        // Only the first path is used; executing with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String filePath = paths[0];

        ImageSource imageSource = null;
        if (filePath == null) {
            Logger.error("Image path cannot be null");
        } else {
            try {
                imageSource = new ImageSource(context.getResources(), filePath);
            } catch (Exception ex) {
                Logger.error(ex);
            } catch (OutOfMemoryError ex) {
                Logger.error(ex);
                outOfMemory = true;
            }
        }

        return imageSource;
    }

    protected void onImageLoaded(ImageSource outputBitmap) {
        // A null result from a failed decode leaves the callback untouched.
        if (callback != null && outputBitmap != null) {
            callback.set(outputBitmap);
        }



    }
}

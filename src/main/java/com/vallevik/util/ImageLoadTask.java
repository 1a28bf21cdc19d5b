package com.vallevik.util;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image from its URL in the background and hands it, with its encoded bytes kept, to
 * onImageLoaded, which sets it on the callback when one is given. A failed download gives null.
 */
public class ImageLoadTask extends AsyncTask {
    private final Context context;
    private final ObservableValue<ImageSource> callback;

    public ImageLoadTask(Context context) {
        this(context, null);
    }

    public ImageLoadTask(Context context, ObservableValue<ImageSource> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Starts the download of the image at url.
     */
    public final AsyncTask execute(String url) {
        return execute(new String[] {url});
    }

    /**
     * Downloads the image at the first URL; null when that fails.
     */
    protected ImageSource loadImage(String... uri) {
        try {
            InputStream in = new URL(uri[0]).openStream();
            try {
                return new ImageSource(context.getResources(), com.google.common.io.ByteStreams.toByteArray(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    protected void onImageLoaded(ImageSource image) {
        if (callback != null && image != null) {
            callback.set(image);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageLoaded((ImageSource) result);
    }
}

package com.vallevik.util;

import com.vallevik.model.ImageSource;

/**
 * Told on the main thread when an image has loaded; with an image of no drawable when it could not.
 */
public interface ImageLoadCallback {
    void onImageReady(ImageSource image);
}

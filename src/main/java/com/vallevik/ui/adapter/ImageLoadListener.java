/*
 * Callback given a loaded image and the url key it was loaded under.
 */
package com.vallevik.ui.adapter;

import com.vallevik.model.ImageSource;

interface ImageLoadListener {
    void onLoaded(ImageSource imageSource, String url);
}

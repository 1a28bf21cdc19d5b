/*
 * Decodes the upload picture from activity.picturePath at the current width and height of
 * imageView with FIT_CENTER scaling, then hands the bitmap to the UI thread to show it. The loader
 * thread is cleared on the activity before the result is checked, so this happens whether or not
 * decoding succeeded.
 */
package com.vallevik.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import com.vallevik.Logger;
import com.vallevik.util.image.ImageUtils;

/**
 * Runs on the loader thread: decodes the picture to be uploaded at the size of its view and shows
 * it there.
 */
final class PictureLoaderTask implements Runnable {
    final GroupPictureUploadActivity activity;

    PictureLoaderTask(GroupPictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The view's size is read when the task runs; if imageView has not been laid out yet, both
        // values are 0.
        final Bitmap bitmap = ImageUtils.decodeScaledBitmap(activity.picturePath,
                new Point(activity.imageView.getWidth(), activity.imageView.getHeight()),
                ImageView.ScaleType.FIT_CENTER);
        GroupPictureUploadActivity.clearLoaderThread(activity);
        if (bitmap == null) {
            Logger.warn("GroupPictureUploadActivity: cannot decode " + activity.picturePath);
            return;
        }
        // The bitmap is made on this thread, but the view may only be changed on the UI thread,
        // hence runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.imageView.setImageBitmap(bitmap);
            }
        });
    }
}

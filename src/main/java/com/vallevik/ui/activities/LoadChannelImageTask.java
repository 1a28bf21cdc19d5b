package com.vallevik.ui.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.vallevik.Logger;
import com.vallevik.model.ImageSource;
import com.vallevik.ui.ObservingImageView;

import java.io.File;
import java.io.IOException;

/**
 * Reads the image chosen for a channel post in the background, then shows it in the composer's
 * preview and keeps its path and MD5 for the post. An unreadable file leaves the post without an
 * image.
 */
final class LoadChannelImageTask extends AsyncTask<String, Void, ImageSource> {
    final Context context;
    final AddChannelPostActivity activity;
    final ObservingImageView imageView;
    final String path;
    String md5;

    LoadChannelImageTask(Context context, AddChannelPostActivity activity, ObservingImageView imageView, String path) {
        this.context = context;
        this.activity = activity;
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected final ImageSource doInBackground(String... params) {
        try {
            final byte[] bytes = Files.toByteArray(new File(this.path));
            this.md5 = Hashing.md5().hashBytes(bytes).toString();
            final ImageSource image = new ImageSource(this.context.getResources(), bytes);
            return image.getBitmap() != null ? image : null;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(ImageSource image) {
        AddChannelPostActivity.clearImageLoading(this.activity);
        this.activity.progressBar.setVisibility(View.GONE);
        if (image != null) {
            this.imageView.setObservableImage(image);
            this.imageView.setVisibility(View.VISIBLE);
            this.activity.cropButton.setVisibility(View.VISIBLE);
            this.activity.cancelImageButton.setVisibility(View.VISIBLE);
            // One image per post: adding another waits until this one is removed.
            this.activity.addPictureButton.setEnabled(false);
            this.activity.channelImagePath = this.path;
            this.activity.channelImageMd5 = this.md5;
            this.activity.imageLoaded = true;
        }
        this.activity.toolbar.setPositiveButtonEnabled(this.activity.channelImagePath != null
                || this.activity.messageEdit.getText().toString().trim().length() > 0);
    }
}

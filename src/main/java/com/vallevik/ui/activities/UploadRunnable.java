package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.util.FileUtils;
import com.vallevik.util.upload.GroupPictureSender;

import java.io.IOException;

/**
 * Runs on the upload thread: copies the picture into the app's image directory, posts it to the
 * group with the caption, waits until the core has added it and then closes the screen. An
 * interrupt (finish() while waiting) ends the wait.
 */
final class UploadRunnable implements Runnable {
    final GroupPictureUploadActivity activity;

    UploadRunnable(GroupPictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String source = activity.picturePath;
        int dot = source.lastIndexOf('.');
        String path = GroupPictureUploadActivity.getImageDirectoryPath(activity) + "group_picture_"
                + System.currentTimeMillis() + (dot > source.lastIndexOf('/') ? source.substring(dot) : ".jpg");
        try {
            FileUtils.copy(source, path);
        } catch (IOException e) {
            // The picture is posted from where it was picked.
            Logger.error(e);
            path = source;
        }

        activity.services.settings.protocol.addListener(activity.uploadHelper);
        new GroupPictureSender(activity, new String[]{path}, activity.groupUri, activity.conversationUri,
                activity.pendingCaption).run();
        try {
            synchronized (activity.lock) {
                while (!activity.uploadComplete) {
                    activity.lock.wait();
                }
            }
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}

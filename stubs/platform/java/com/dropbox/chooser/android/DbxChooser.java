/*
 * Stand-in for the file chooser library the app was built with (Dropbox's Android Chooser,
 * com.dropbox.chooser.android.DbxChooser), which is not here. Only what the app's code
 * uses is present.
 */
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the Dropbox app's file chooser for the app key; the chosen file comes back to the
 * activity's onActivityResult under the request code given to launch, read with {@link Result}.
 */
public final class DbxChooser {
    /** The action the chooser is started with (answered by the Dropbox app, if any). */
    static final String ACTION_CHOOSE = "com.dropbox.android.intent.action.GET_PREVIEW";

    private final String appKey;
    private ResultType resultType;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    /** Sets the kind of link wanted. */
    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    /** Starts the chooser; without the Dropbox app nothing starts. */
    public void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_CHOOSE)
                .putExtra("EXTRA_APP_KEY", appKey)
                .putExtra("EXTRA_RESULT_TYPE", resultType.name());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No Dropbox app on the device.
        }
    }

    /**
     * The kind of link the chooser hands back for a chosen file.
     */
    public enum ResultType {
        PREVIEW_LINK
    }

    /**
     * The file chosen in the chooser started by {@link DbxChooser}, read from the result intent.
     */
    public static final class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        /** The link to the file. */
        public Uri getLink() {
            return Uri.parse(intent.getStringExtra("EXTRA_LINK"));
        }

        /** The file's name. */
        public String getName() {
            return intent.getStringExtra("EXTRA_NAME");
        }

        /** The icon of the file's type. */
        public Uri getIcon() {
            String icon = intent.getStringExtra("EXTRA_ICON");
            return icon == null ? null : Uri.parse(icon);
        }

        /** The file's thumbnails by size ("64x64", ...); none for a file that isn't an image. */
        public Map<String, Uri> getThumbnails() {
            Map<String, Uri> thumbnails = new HashMap<String, Uri>();
            Bundle extras = intent.getBundleExtra("EXTRA_THUMBNAILS");
            if (extras != null) {
                for (String size : extras.keySet()) {
                    thumbnails.put(size, Uri.parse(extras.getString(size)));
                }
            }
            return thumbnails;
        }

        /** The file's size in bytes. */
        public long getSize() {
            return intent.getLongExtra("EXTRA_SIZE", 0);
        }
    }
}

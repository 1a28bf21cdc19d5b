package com.vallevik.util;

import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.vallevik.model.BbmdsModel;

import java.io.File;

/**
 * Watches the device's screenshot folder while a disappearing picture is open: a file created
 * there reports a screenshot of the picture metadataId to the core. The ephemeral countdown starts
 * it on open and, when it ends, posts runnable on handler to stop it a little later (stopPending
 * marks that stop as still to come).
 */
public final class ScreenshotObserver extends FileObserver {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopWatching();
            stopPending = false;
        }
    };
    public boolean stopPending;
    /** Id of the ephemeral metadata of the picture being watched. */
    public String metadataId = "";

    public ScreenshotObserver() {
        super(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots").getPath(), FileObserver.CREATE);
    }

    @Override
    public void onEvent(int event, String path) {
        if ((event & FileObserver.CREATE) != 0 && metadataId != null && !metadataId.isEmpty()) {
            BbmdsModel.markEphemeralScreenshot(metadataId);
        }
    }
}

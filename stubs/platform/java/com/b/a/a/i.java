/*
 * Stand-in for the file chooser library the app was built with (a Dropbox file chooser), which is
 * not here; only its obfuscated names (com.b.a.a.i, k, l) are known. Only what the app's code
 * uses is present.
 */
package com.b.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Opens the Dropbox app's file chooser for the app key; the chosen file comes back to the
 * activity's onActivityResult under request code 8, read with {@link k}.
 */
public final class i {
    /** The action the chooser is started with (answered by the Dropbox app, if any). */
    static final String ACTION_CHOOSE = "com.dropbox.android.intent.action.GET_PREVIEW";

    private final String appKey;
    private l resultType;

    public i(String appKey) {
        this.appKey = appKey;
    }

    /** Sets the kind of link wanted. */
    public i a(l resultType) {
        this.resultType = resultType;
        return this;
    }

    /** Starts the chooser; without the Dropbox app nothing starts. */
    public void a(Activity activity) {
        Intent intent = new Intent(ACTION_CHOOSE)
                .putExtra("EXTRA_APP_KEY", appKey)
                .putExtra("EXTRA_RESULT_TYPE", resultType.name());
        try {
            activity.startActivityForResult(intent, 8);
        } catch (ActivityNotFoundException e) {
            // No Dropbox app on the device.
        }
    }
}

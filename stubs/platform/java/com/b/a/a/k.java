/*
 * Stand-in for the file chooser library the app was built with (a Dropbox file chooser), which is
 * not here; only its obfuscated names (com.b.a.a.i, k, l) are known. Only what the app's code
 * uses is present.
 */
package com.b.a.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The file chosen in the chooser started by {@link i}, read from the result intent.
 */
public final class k {
    private final Intent intent;

    public k(Intent intent) {
        this.intent = intent;
    }

    /** The link to the file. */
    public Uri a() {
        return Uri.parse(intent.getStringExtra("EXTRA_LINK"));
    }

    /** The file's name. */
    public String b() {
        return intent.getStringExtra("EXTRA_NAME");
    }

    /** The icon of the file's type. */
    public Uri c() {
        String icon = intent.getStringExtra("EXTRA_ICON");
        return icon == null ? null : Uri.parse(icon);
    }

    /** The file's thumbnails by size ("64x64", ...); none for a file that isn't an image. */
    public Map<String, Uri> d() {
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
    public long e() {
        return intent.getLongExtra("EXTRA_SIZE", 0);
    }
}

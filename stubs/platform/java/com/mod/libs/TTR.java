/*
 * Stand-in for the tools class of the app mod's library (com.mod.libs.TTR), which is not here.
 * It reads a picked picture's file, copies files, names the temp picture file and reads the mod's
 * settings from the default shared preferences; only what the app's code calls is present.
 */
package com.mod.libs;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TTR {
    private final Context context;

    /** The context is used only once a method is called, so an activity may pass itself early. */
    public TTR(Context context) {
        this.context = context;
    }

    /**
     * The file path of the picture a gallery pick returned: a file uri's path, else the media
     * store's data column for it; null when it has none.
     */
    public String GetGalleryFileName(Intent data) {
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the file from to the file to, replacing it; a failure is printed and leaves to as the
     * copy got it.
     */
    public void CopyFile(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The path of the temp picture file, in the app's external cache, which other apps can read. */
    public String GetPicTemp() {
        return new File(context.getExternalCacheDir(), "pic_temp.jpg").getPath();
    }

    /** True while the setting key has never been stored. */
    public boolean FreshSharedVar(String key) {
        return !PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    /** The stored boolean setting key; false when not stored. */
    public boolean GetSharedBool(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}

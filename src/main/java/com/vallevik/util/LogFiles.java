package com.vallevik.util;

import android.content.Context;
import android.os.Build;

import com.vallevik.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The app's log, written out for a problem report.
 */
public final class LogFiles {

    private LogFiles() {
    }

    /**
     * Writes the app's log as it stands to logs/report.log in the app's cache and returns that
     * file; it does not exist when the log could not be written.
     */
    public static File getLogFile(Context context) {
        File dir = new File(context.getCacheDir(), "logs");
        dir.mkdirs();
        File file = new File(dir, "report.log");
        file.delete();
        try {
            Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-f", file.getAbsolutePath()}).waitFor();
        } catch (IOException e) {
            Logger.error(e);
        } catch (InterruptedException e) {
            Logger.error(e);
        }
        return file;
    }

    /**
     * The device's Android release and API level, e.g. "Android 9, API 28".
     */
    public static String getDeviceInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
    }
}

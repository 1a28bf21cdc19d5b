/*
 * Stand-in for the scan history of the ZXing Barcode Scanner app
 * (com.google.zxing.client.android.history.HistoryManager), which is not served as a library. The
 * app records no scans, so this history is kept in memory and stays empty; only what the app's
 * code calls is present.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public final class HistoryManager {
    /** Most entries kept, as in the scanner app. */
    private static final int MAX_ITEMS = 2000;
    private static final List<Result> ITEMS = new ArrayList<Result>();

    public HistoryManager(Activity activity) {
    }

    /** Drops the oldest entries beyond the limit. */
    public void trimHistory() {
        synchronized (ITEMS) {
            while (ITEMS.size() > MAX_ITEMS) {
                ITEMS.remove(ITEMS.size() - 1);
            }
        }
    }

    /** The entry at number (0 is the newest). */
    public HistoryItem buildHistoryItem(int number) {
        synchronized (ITEMS) {
            return new HistoryItem(ITEMS.get(number));
        }
    }
}

/*
 * Stand-in for an entry of the ZXing Barcode Scanner app's scan history
 * (com.google.zxing.client.android.history.HistoryItem), which is not served as a library; only
 * what the app's code calls is present.
 */
package com.google.zxing.client.android.history;

import com.google.zxing.Result;

public final class HistoryItem {
    private final Result result;

    HistoryItem(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}

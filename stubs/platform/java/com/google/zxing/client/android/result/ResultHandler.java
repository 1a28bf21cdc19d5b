/*
 * Stand-in for the result handler of the ZXing Barcode Scanner app
 * (com.google.zxing.client.android.result.ResultHandler), which is not served as a library. It
 * parses the scan with ZXing's own result parser; only what the app's code calls is present.
 */
package com.google.zxing.client.android.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandler {
    private final Result rawResult;

    public ResultHandler(Result rawResult) {
        this.rawResult = rawResult;
    }

    /** The scanned content as text to show. */
    public CharSequence getDisplayContents() {
        return ResultParser.parseResult(rawResult).getDisplayResult().replace("\r", "");
    }
}

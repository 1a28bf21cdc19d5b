/*
 * Stand-in for where a scan request came from in the ZXing Barcode Scanner app
 * (com.google.zxing.client.android.IntentSource), which is not served as a library.
 */
package com.google.zxing.client.android;

public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}

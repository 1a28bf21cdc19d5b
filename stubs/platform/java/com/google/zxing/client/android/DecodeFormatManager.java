/*
 * Stand-in for the ZXing Barcode Scanner app's reader of requested barcode formats
 * (com.google.zxing.client.android.DecodeFormatManager), which is not served as a library. Formats
 * come as SCAN_FORMATS (comma-separated format names) or SCAN_MODE (PRODUCT_MODE, QR_CODE_MODE, ...);
 * null means all formats. Only what the app's code calls is present.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * Reads the requested formats from an intent or URI. An explicit SCAN_FORMATS list wins over
 * SCAN_MODE, and an unknown or absent mode gives null.
 */
public final class DecodeFormatManager {
    public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    private static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    static {
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

    private DecodeFormatManager() {
    }

    public static Set<BarcodeFormat> parseDecodeFormats(Intent intent) {
        String formats = intent.getStringExtra("SCAN_FORMATS");
        return parseDecodeFormats(formats == null ? null : Arrays.asList(formats.split(",")),
                intent.getStringExtra("SCAN_MODE"));
    }

    public static Set<BarcodeFormat> parseDecodeFormats(Uri inputUri) {
        String formats = inputUri.getQueryParameter("SCAN_FORMATS");
        return parseDecodeFormats(formats == null ? null : Arrays.asList(formats.split(",")),
                inputUri.getQueryParameter("SCAN_MODE"));
    }

    private static Set<BarcodeFormat> parseDecodeFormats(Collection<String> formats, String mode) {
        if (formats != null) {
            Set<BarcodeFormat> result = EnumSet.noneOf(BarcodeFormat.class);
            for (String format : formats) {
                // An unknown format name throws IllegalArgumentException here, where ZXing ignores
                // the list and falls back to the mode.
                result.add(BarcodeFormat.valueOf(format.trim()));
            }
            return result;
        }
        if ("PRODUCT_MODE".equals(mode)) {
            return PRODUCT_FORMATS;
        } else if ("ONE_D_MODE".equals(mode)) {
            return ONE_D_FORMATS;
        } else if ("QR_CODE_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.QR_CODE);
        } else if ("DATA_MATRIX_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.DATA_MATRIX);
        }
        return null;
    }
}

/*
 * Converts between strings and UTF-8 bytes, turning the checked charset exception into an
 * unchecked one.
 */
package com.vallevik.util.crypto;

import java.io.UnsupportedEncodingException;

final class Utf8Codec {
    static byte[] encode(String input) {
        try {
            return input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new RuntimeException(ex);
        }
    }

    static String decode(byte[] input, int length) {
        try {
            // Only the first length bytes are decoded.
            return new String(input, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}

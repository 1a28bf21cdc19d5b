/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common;

import java.nio.charset.Charset;

/**
 * A certificate's bytes, which subclasses give on demand.
 */
abstract class k {
    k(byte[] bs) {
    }

    abstract byte[] a();

    /** The string's characters as bytes, one byte each. */
    static byte[] a(String s) {
        return s.getBytes(Charset.forName("ISO-8859-1"));
    }
}

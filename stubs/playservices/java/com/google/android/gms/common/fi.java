/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common;

final class fi extends fj {
    fi(byte[] bs) {
        super(bs);
    }

    @Override
    protected final byte[] b() {
        return k.a("");
    }
}

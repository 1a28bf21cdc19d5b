/*
 * Supplies, through b(), the bytes that fj.a() builds on first call and then holds only weakly.
 */
package com.google.android.gms.common;

final class fo extends fj {
    fo(byte[] bs) {
        super(bs);
    }

    @Override
    protected final byte[] b() {
        return k.a("");
    }
}

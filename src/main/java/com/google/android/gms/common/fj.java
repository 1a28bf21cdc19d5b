package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class fj extends k {
    private static final WeakReference<byte[]> b = new WeakReference<>(null);
    private WeakReference<byte[]> a = b;

    protected abstract byte[] b();

    fj(byte[] bs) {
        super(bs);
    }

    // Computes the bytes on first use and keeps them only weakly, so they can be reclaimed.
    @Override
    final byte[] a() {
        byte[] cached;
        synchronized (this) {
            cached = this.a.get();
            if (cached == null) {
                cached = b();
                this.a = new WeakReference<>(cached);
            }
        }
        return cached;
    }
}

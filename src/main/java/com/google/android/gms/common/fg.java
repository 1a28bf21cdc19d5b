/*
 * Keeps an fh and an fi, each built from k.a(""), in one static array.
 */
package com.google.android.gms.common;

final class fg {
    static final k[] a = new k[]{new fh(k.a("")), new fi(k.a(""))};
}

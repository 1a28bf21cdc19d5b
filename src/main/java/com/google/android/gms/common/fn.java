/*
 * Keeps an fo and an fp, each built from k.a(""), in one static array.
 */
package com.google.android.gms.common;

final class fn {
    static final k[] a = new k[]{new fo(k.a("")), new fp(k.a(""))};
}

/*
 * Keeps an fl and an fm, each built from k.a(""), in one static array.
 */
package com.google.android.gms.common;

final class fk {
    static final k[] a = new k[]{new fl(k.a("")), new fm(k.a(""))};
}

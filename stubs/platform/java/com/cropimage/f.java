/*
 * Stand-in for the intent builder of the image-crop library the app was built with, which is not
 * here (only its obfuscated name, com.cropimage.f, is known). It keeps the options the callers set
 * and builds an intent for the system's crop action; only what the app's code calls is present.
 */
package com.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class f {
    /** The image to crop. */
    private final Uri source;
    /** Options as the callers set them; b is where the cropped image goes, the others (whose
     * meaning the library alone knows) have no part in the system's crop action. */
    public boolean a;
    public Uri b;
    public boolean c;
    public boolean d;
    public boolean e;
    public int f;

    public f(Uri source) {
        this.source = source;
    }

    public f(Uri source, byte unused) {
        this(source);
    }

    /**
     * The intent that starts cropping of the source image.
     */
    public Intent a(Context context) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(this.source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", this.b);
        return intent;
    }
}

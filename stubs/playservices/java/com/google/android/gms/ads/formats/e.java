/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses. Its instances are the ads a run gives the
 * stand-in's network.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A native app install ad (NativeAppInstallAd) and its assets.
 */
public abstract class e {

    /** The headline (getHeadline). */
    public abstract CharSequence b();

    /** The large images (getImages). */
    public abstract List<b> c();

    /** The body text (getBody). */
    public abstract CharSequence d();

    /** The app's icon (getIcon). */
    public abstract b e();

    /** The call to action, e.g. "Install" (getCallToAction). */
    public abstract CharSequence f();
}

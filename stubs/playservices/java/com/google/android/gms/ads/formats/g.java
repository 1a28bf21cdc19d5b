/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses. Its instances are the ads a run gives the
 * stand-in's network.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A native content ad (NativeContentAd) and its assets.
 */
public abstract class g {

    /** The headline (getHeadline). */
    public abstract CharSequence b();

    /** The large images (getImages). */
    public abstract List<b> c();

    /** The body text (getBody). */
    public abstract CharSequence d();

    /** The advertiser's logo (getLogo). */
    public abstract b e();

    /** The call to action (getCallToAction). */
    public abstract CharSequence f();

    /** The advertiser's name (getAdvertiser). */
    public abstract CharSequence g();
}

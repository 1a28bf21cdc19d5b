/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.doubleclick;

/**
 * Builder of a publisher ad request (PublisherAdRequest.Builder); the app sets nothing on it.
 */
public final class d {
}

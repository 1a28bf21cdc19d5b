/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.internal.client;

/**
 * The contents of an ad request, as the publisher ad request holds them. The stand-in sends no
 * request, so it carries nothing.
 */
public final class av {
}

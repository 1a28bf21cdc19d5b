/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The stand-in never throws it; it exists because the app's code catches it.
 */
package com.google.android.gms.common;

/**
 * Thrown when Google Play services is present but in a state the user could repair (an update
 * or enabling it).
 */
public class GooglePlayServicesRepairableException extends Exception {
}

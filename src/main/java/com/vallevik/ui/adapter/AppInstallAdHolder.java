/*
 * Holds the views of one app-install native ad row and the ad item bound to it, so binding code
 * can refill a row without new lookups. Every field starts null.
 */
package com.vallevik.ui.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

final class AppInstallAdHolder {
    public NativeAppInstallAdView adView;
    public TextView headline;
    public TextView body;
    public Button callToAction;
    public com.vallevik.ads.NativeAdItem item;
    public ObservingImageView icon;
    public ObservingImageView image;
    public ProgressBar progressBar;
    public TextView type;
    public TextView title;

    AppInstallAdHolder() {
    }

    AppInstallAdHolder(byte b) {
        this();
    }
}

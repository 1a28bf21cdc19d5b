/*
 * Holds the views of one content native ad row and its ad item; it parallels the app-install
 * holder, with advertiser, logo and headline instead of icon and title.
 */
package com.vallevik.ui.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;
import com.google.android.gms.ads.formats.NativeContentAdView;

final class ContentAdHolder {
    public NativeContentAdView adView;
    public TextView advertiser;
    public TextView body;
    public Button callToAction;
    public com.vallevik.ads.NativeAdItem item;
    public ObservingImageView logo;
    public ObservingImageView image;
    public ProgressBar progressBar;
    public TextView type;
    public TextView headline;

    ContentAdHolder() {
    }

    ContentAdHolder(byte b) {
        this();
    }
}

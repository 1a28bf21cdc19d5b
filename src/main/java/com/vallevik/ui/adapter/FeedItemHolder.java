/*
 * Groups the views and helpers of one feed ad row, including the ad, its photo sizer and its
 * viewability tracker, so binding code reaches them through one object.
 */
package com.vallevik.ui.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.ads.Ad;
import com.vallevik.ads.PhotoSizer;
import com.vallevik.bali.ui.viewability.ViewabilityTracker;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ObservingImageView;

/**
 * Row holder for a feed ad item. ActionButtonUpdater reads callToAction from it. Every field
 * starts null until assigned.
 */
final class FeedItemHolder {
    public ObservingImageView avatar;
    public TextView body;
    public Button callToAction;
    public Ad ad;
    public PhotoSizer photoSizer;
    public RelativeLayout container;
    public ViewabilityTracker tracker;
    public ProgressBar progressBar;
    /**
     * Typed as LifecycleListener, so an ActionButtonUpdater built for this holder can be kept here
     * alongside the button it updates.
     */
    public LifecycleListener buttonUpdater;
    public ImageButton shareButton;
    public ObservingImageView photo;
    public ImageView divider;
    public TextView name;
    public TextView type;
    public TextView title;

    FeedItemHolder() {
    }

    FeedItemHolder(byte b) {
        this();
    }
}

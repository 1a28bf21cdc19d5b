package com.vallevik.ui.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.ads.Ad;
import com.vallevik.ads.MediaType;
import com.vallevik.bali.ui.viewability.ViewabilityTracker;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ObservingImageView;

/**
 * Row holder for a feed ad item. ActionButtonUpdater reads actionButton from it. Every field
 * starts null until assigned.
 */
final class FeedItemHolder {
    public ObservingImageView avatarView;
    public TextView countView;
    public Button actionButton;
    public Ad item;
    public MediaType mediaItem;
    public RelativeLayout mediaContainer;
    public ViewabilityTracker viewModel;
    public ProgressBar progressBar;
    public LifecycleListener updateTask;
    public ImageButton menuButton;
    public ObservingImageView imageView;
    public ImageView thumbnailView;
    public TextView subtitleView;
    public TextView timestampView;
    public TextView titleView;

    private FeedItemHolder() {
    }

    /**
     * The byte argument is ignored. It only opens the private constructor to the package.
     */
    FeedItemHolder(byte b) {
        this();
    }
}

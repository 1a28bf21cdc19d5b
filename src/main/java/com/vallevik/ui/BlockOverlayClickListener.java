package com.vallevik.ui;

import android.view.View;

/**
 * A tap on the block overlay closes the screen it covers.
 */
public final class BlockOverlayClickListener implements View.OnClickListener {
    final InterstitialAdView overlay;

    public BlockOverlayClickListener(InterstitialAdView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        this.overlay.activity.finish();
    }
}

/*
 * Wraps one drawer icon view. setSplatted passes the badge flag to SplatableImageView.setSplat,
 * which refreshes the icon only when the flag changes.
 */
package com.vallevik.bali.ui.main.lists;

import com.vallevik.bali.ui.main.customControls.SplatableImageView;

public final class SplatController {
    final DrawerAdapter adapter;
    private SplatableImageView imageView;

    public SplatController(DrawerAdapter adapter,
        SplatableImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    public final void setSplatted(final boolean splatted) {
        if (imageView != null) {
            imageView.setSplat(splatted);
        }
    }
}

/*
 * When onChanged runs, it shows the shop button's badge view if the model reports a new shop front
 * and hides it otherwise. It does nothing while that view is null.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

final class StickerVisibilityTask extends LifecycleListener {
    final EmoticonStickerPager pager;

    StickerVisibilityTask(EmoticonStickerPager emoticonStickerPager) {
        super((byte) 0);
        this.pager = emoticonStickerPager;
    }

    @Override
    protected final void onChanged() {
        boolean j = Alaska.getBbmdsModel().hasNewShopFront();
        if (this.pager.shopButtonSplat != null) {
            this.pager.shopButtonSplat.setVisibility(j ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Handles clicks in the sticker pager's button bar by view id. The emoticon button switches to
 * emoticons. The shop button forwards the click to cartClickListener when one is set and then
 * counts a store view. Other ids are ignored.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.analytics.EventTracker;
import com.vallevik.analytics.StoreViewSource;

final class StickerPagerClickListener implements View.OnClickListener {
    final EmoticonStickerPager pager;

    StickerPagerClickListener(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.emoticon_button:
                this.pager.showEmoticons();
                return;
            case R.id.shop_button:
                if (this.pager.cartClickListener != null) {
                    this.pager.cartClickListener.onClick(view);
                }
                EventTracker tracker = Alaska.getEventTracker();
                // The source is fixed to StickerPicker, so only stickerPickerViews is incremented
                // here.
                StoreViewSource entryPoint = StoreViewSource.StickerPicker;
                switch (entryPoint) {
                    case Tab:
                        tracker.stickerTabViews++;
                        return;
                    case StickerPicker:
                        tracker.stickerPickerViews++;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}

/*
 * Consumes every touch it receives by returning true, so touches on the view it is set on go no
 * further.
 */
package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

final class StickerTouchConsumer implements View.OnTouchListener {
    final EmoticonStickerPager pager;

    StickerTouchConsumer(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

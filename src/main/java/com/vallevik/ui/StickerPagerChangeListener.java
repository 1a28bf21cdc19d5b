package com.vallevik.ui;

final class StickerPagerChangeListener implements android.support.v4.view.co {
    final EmoticonStickerPager pager;

    StickerPagerChangeListener(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    public final void b(int i) {
    }

    @Override
    public final void a(int i, float f) {
    }

    @Override
    public final void a(int i) {
        // Only this callback acts: the page index becomes the tab bar position.
        this.pager.setTabBarPosition(i);
    }
}

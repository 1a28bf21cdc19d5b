/*
 * Keeps the tab bar in step with the sticker pager. Each newly selected page index is passed to
 * setTabBarPosition, and scroll events are ignored.
 */
package com.vallevik.ui;

final class StickerPagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final EmoticonStickerPager pager;

    StickerPagerChangeListener(EmoticonStickerPager emoticonStickerPager) {
        this.pager = emoticonStickerPager;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.pager.setTabBarPosition(i);
    }
}

/*
 * Keeps the tab strip in step with the pager. While a page is dragged it scrolls the strip by the
 * dragged fraction and moves the underline. When a page is selected it clears the splat on the
 * previously selected tab, and when scrolling stops it runs scrollToTab again for the selected
 * page so that tab is activated. All state is shared through fields of BbmTablayout and its
 * TabIndicatorLayout.
 */
package com.vallevik.bali.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallevik.bali.ui.main.customControls.SplatableImageView;

/**
 * ViewPager moving between pages, update tab position
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BbmTablayout tabLayout;
    /**
     * Last state passed to onPageScrollStateChanged(int); tabs are activated only while it is 0 (idle).
     */
    private int scrollState;
    /**
     * Holds the last position passed to onPageSelected(int), not a scroll state. It starts at 0.
     */
    private int lastState;

    private PageChangeListener(BbmTablayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.tabLayout.tabContainer == null) {
            return;
        }
        int tabCount = this.tabLayout.tabContainer.getChildCount();
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        View selectedChild = this.tabLayout.tabContainer.getChildAt(position);
        int extraOffset = 0;
        if (selectedChild != null) {
            // Turns the fraction into pixels of the current tab's width; a 200 px tab at offset
            // 0.25 scrolls 50 px further.
            extraOffset = (int) (selectedChild.getWidth() * positionOffset);
        }
        this.tabLayout.scrollToTab(position, extraOffset, this.scrollState);
        TabIndicatorLayout tabIndicator = this.tabLayout.tabContainer;
        // These two fields drive TabIndicatorLayout.onDraw, and invalidate makes it redraw the
        // underline.
        tabIndicator.selectedPosition = position;
        tabIndicator.positionOffset = positionOffset;
        tabIndicator.invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.tabLayout.tabContainer != null) {
            // The old position is still stored here, so the splat is cleared on the tab being left
            // before the new position is saved.
            View lastView = this.tabLayout.tabContainer.getChildAt(lastState);
            if (lastView instanceof SplatableImageView) {
                ((SplatableImageView) lastView).setSplat(false);
            }
        }
        lastState = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (scrollState == 0) {
            // Uses the selected position rather than the last scrolled one, so settling after a
            // fling activates the selected tab.
            this.tabLayout.scrollToTab(lastState, 0, scrollState);
        }
    }

    PageChangeListener(BbmTablayout tabLayout, byte unused) {
        this(tabLayout);
    }
}

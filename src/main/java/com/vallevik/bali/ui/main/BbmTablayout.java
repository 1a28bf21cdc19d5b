/*
 * Horizontally scrolling tab strip that builds one icon tab per page of a ListPagerAdapter, keeps
 * itself scrolled to the pager's page and marks the current tab activated. setViewPager wires a
 * PageChangeListener for scroll and selection updates and one shared TabClickListener that
 * switches pages; both read tabContainer and viewPager directly and call back into scrollToTab.
 * TabIndicatorLayout holds the tabs and draws the underline. Splat badges are turned on per tab
 * through setSplat and cleared when a tab becomes active.
 */
package com.vallevik.bali.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallevik.bali.ui.main.customControls.SplatableImageView;
import com.vallevik.bali.ui.main.lists.ListPagerAdapter;

public final class BbmTablayout extends HorizontalScrollView {
    /**
     * Holds one child per page in page order, so a child's index equals its page position; the
     * click and page listeners rely on that.
     */
    TabIndicatorLayout tabContainer;
    ViewPager viewPager;

    /**
     * Sixteen dp in pixels, subtracted when scrolling so the selected tab keeps a margin from the
     * left edge; at density 2 it is 32 px.
     */
    private int tabPadding;

    public BbmTablayout(Context context) {
        this(context, null);
    }

    public BbmTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbmTablayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);

        tabPadding = (int) (16 * getResources().getDisplayMetrics().density);

        tabContainer = new TabIndicatorLayout(this, context);
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void setViewPager(ViewPager viewPagerParam) {
        if (tabContainer != null) {
            // Clearing first keeps a second call from appending a second set of tabs.
            tabContainer.removeAllViews();
        }

        viewPager = viewPagerParam;

        if (viewPager != null) {
            // This replaces any page change listener already on the pager.
            viewPager.setOnPageChangeListener(new PageChangeListener(this, (byte) 0));

            final PagerAdapter adapter = viewPager.getAdapter();
            final TabClickListener tabClickListener = new TabClickListener(this, (byte) 0);

            // Tabs are built only when the adapter is a ListPagerAdapter; any other adapter, or
            // none, leaves the strip empty.
            for (int i = 0; adapter instanceof ListPagerAdapter &&
                    i < ((ListPagerAdapter) adapter).getCount(); i++) {
                SplatableImageView tabView = new SplatableImageView(getContext());
                tabView.setImageResource(((ListPagerAdapter) adapter).getPageType(i));
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                int verticalPadding = (int) (10 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Zero width with weight 1 splits the strip's width evenly among the tabs.
                params.width = 0;
                params.weight = 1;
                tabView.setLayoutParams(params);
                tabView.setPadding(padding, verticalPadding, padding, verticalPadding);
                tabView.setOnClickListener(tabClickListener);
                tabContainer.addView(tabView);
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Restores the scroll and activation for the current page once attached; state 0
            // treats the pager as idle.
            scrollToTab(viewPager.getCurrentItem(), 0, 0);
        }
    }

    public final void setSplat(int position, boolean enabled) {
        if (tabContainer == null) {
            return;
        }
        int count = tabContainer.getChildCount();
        // Out-of-range positions and an empty strip are ignored.
        if (position >= 0 && count != 0 && position < count) {
            View child = tabContainer.getChildAt(position);
            if (child instanceof SplatableImageView) {
                ((SplatableImageView) child).setSplat(enabled);
            }
        }
    }

    /**
     * Scroll horizontally to the given tab; when the pager is idle, also mark that tab activated
     * @param position tab position
     * @param offset position offset while scrolling
     * @param state scrolling state
     */
    final void scrollToTab(int position, int offset, int state) {
        if (tabContainer == null) {
            return;
        }
        int tabCount = tabContainer.getChildCount();
        if (position < 0 || tabCount == 0 || position >= tabCount) {
            return;
        }

        if (state == 0) {
            // is idle, so activate the tab icon
            for (int x = 0; x < tabContainer.getChildCount(); x++) {
                View chView = tabContainer.getChildAt(x);
                if (chView != null) {
                    chView.setActivated(x == position);
                    if (chView.isActivated() && chView instanceof SplatableImageView) {
                        ((SplatableImageView) chView).setSplat(false);
                    }
                }
            }
        }

        View selectedChild = tabContainer.getChildAt(position);
        if (selectedChild != null) {
            // Example at density 2: tab 2 with left 400 and offset 0 scrolls to 368, while tab 0
            // at offset 0 gets no margin and scrolls to its own left.
            int extraOffset = (position > 0 || offset > 0) ? tabPadding : 0;
            int newScrollX = selectedChild.getLeft() + offset - extraOffset;
            scrollTo(newScrollX, 0);
        }
    }
}

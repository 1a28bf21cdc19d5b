/*
 * Switches the pager to the clicked tab by finding the clicked view's index among the strip's
 * children; a view not found there is ignored.
 */
package com.vallevik.bali.ui.main;

import android.view.View;

/**
 * Change selected tab
 */
final class TabClickListener implements View.OnClickListener {
    final BbmTablayout tabLayout;

    private TabClickListener(BbmTablayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < this.tabLayout.tabContainer.getChildCount(); i++) {
            if (view == this.tabLayout.tabContainer.getChildAt(i)) {
                // The child index equals the page index because BbmTablayout adds one tab per page
                // in order.
                this.tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    TabClickListener(BbmTablayout tabLayout, byte unused) {
        this(tabLayout);
    }
}

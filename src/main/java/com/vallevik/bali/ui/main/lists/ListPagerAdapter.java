package com.vallevik.bali.ui.main.lists;

import android.support.v4.app.ad;
import android.support.v4.app.v;

/**
 * Pager adapter base whose subclasses also report a page type for each position.
 */
public abstract class ListPagerAdapter extends ad {
    public ListPagerAdapter(final v fm) {
        super(fm);
    }

    /**
     * @param position
     * the position to retrieve page type
     * @return the page type
     */
    public abstract int getPageType(final int position);
}

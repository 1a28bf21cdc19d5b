package com.vallevik.bali.ui.main.lists;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter base whose subclasses also report a page type for each position.
 */
public abstract class ListPagerAdapter extends FragmentPagerAdapter {
    public ListPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * @param position
     * the position to retrieve page type
     * @return the page type
     */
    public abstract int getPageType(final int position);
}

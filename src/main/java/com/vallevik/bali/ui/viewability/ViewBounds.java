package com.vallevik.bali.ui.viewability;

import android.widget.AbsListView;

import com.vallevik.model.base.observable.ScrollTrackingBase;

/**
 * Class which provides access to the top and bottom y-value of a view on the screen.
 * Values are also updated on scroll.
 * 
 */
public class ViewBounds extends ScrollTrackingBase implements AbsListView.OnScrollListener {

    /**
     * Screen y of the scrolled list's top and bottom edges. Both stay 0 until the first onScroll.
     */
    private int top;
    private int bottom;

    /**
     * Gets the most up-to-date top view bound.
     * 
     * @return bounded top, relative to the top of the physical screen.
     */
    public final int getTop() {
        // Registers the read with the observing run under way, before returning the cached value.
        track();
        return top;
    }

    /**
     * Gets the most up-to-date bottom view bound.
     * 
     * @return bounded bottom, relative to the top of the physical screen.
     */
    public final int getBottom() {
        track();
        return bottom;
    }

    /**
     * Updates the screen bounds of the scrolled view.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a list at screen y 200 with height 1000 gives top 200 and bottom 1200.
        // Observers are notified only after both values are set.
        final int location[] = new int[2];
        view.getLocationOnScreen(location);
        top = location[1];
        bottom = top + view.getHeight();
        notifyChanged();
    }

    /**
     * onScrollStateChanged Method required to implement OnScrollListener. Nothing required here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing.
    }
}

/*
 * Base type for feed entries. It stores a layout category and a sort key computed once in the
 * constructor by calling the subclass's toSortKey. Subclasses supply the id, subtitle, click
 * handling and action-mode menu hooks.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.view.Menu;

public abstract class FeedItem {
    /** tipe item  */
    public final int category;
    /** Sort key computed by the subclass from the item's timestamp */
    public final long sortKey;

    /**
     * toSortKey runs here, before any subclass field initializers or constructor body, so
     * implementations must depend only on the timestamp argument.
     */
    public FeedItem(int layoutMode, long timestamp) {
        category = layoutMode;
        sortKey = toSortKey(timestamp);
    }

    /**
     * A string timestamp is parsed by UpdateItemHelper.parseChannelTimestamp and then handled like
     * the long form.
     */
    public FeedItem(int layoutMode, String timestamp) {
        this(layoutMode, UpdateItemHelper.parseChannelTimestamp(timestamp));
    }

    public abstract long toSortKey(long timestamp);

    public abstract String getId();

    public abstract String getSubtitle(Activity activity);

    public abstract void onClick(Activity activity);

    public abstract Integer[] getMenuResIds();

    public abstract void prepareMenu(Menu menu, Activity activity);

    public abstract boolean onMenuItemSelected(int menuId, Activity activity);
}

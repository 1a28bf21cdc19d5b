/*
 * Feed entry that bundles a list of channel entities into one item. Clicking it opens the channels
 * main screen. It has no action-mode menu, and its sort key is the timestamp unchanged.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.model.entity.Entity;

import java.util.List;

/**
 * Utas item feed channel
 */
public final class ChannelsFeedItem extends FeedItem {

    public final List<Entity> channels;

    public ChannelsFeedItem(List<Entity> items, long timestamp) {
        super(LayoutMode.CHANNELS, timestamp);
        channels = items;
    }

    @Override
    public final String getId() {
        // The id is the list's toString, so it depends on each entity's toString and changes
        // whenever the list contents change.
        return channels.toString();
    }

    @Override
    public final String getSubtitle(Activity activity) {
        return activity.getResources().getString(R.string.update_popular_channels_title);
    }

    @Override
    public final void onClick(Activity activity) {
        activity.startActivity(new Intent(activity, ChannelsMainActivity.class));
    }

    @Override
    public final Integer[] getMenuResIds() {
        // Null tells the caller there is no menu for this item.
        return null;
    }

    @Override
    public final void prepareMenu(Menu menu, Activity activity) {
    }

    @Override
    public final boolean onMenuItemSelected(int menuId, Activity activity) {
        // No menu id is handled, so every selection reports false.
        return false;
    }

    @Override
    public final long toSortKey(long timestamp) {
        // Unlike contact and group items, the raw timestamp is used, so two channel items with the
        // same timestamp get equal keys. It reads no fields, which matters because the base
        // constructor calls it before channels is assigned.
        return timestamp;
    }
}

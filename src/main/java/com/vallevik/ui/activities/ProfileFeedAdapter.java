/*
 * Feeds the profile's feed data source into a list, keying rows by item id and drawing each with
 * the platform two-line list layout.
 */
package com.vallevik.ui.activities;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.events.DataSource;
import com.vallevik.model.FeedItem;
import com.vallevik.ui.ChatDataSource;

import java.util.List;

/**
 * The recent updates of the profile's user: what changed and when.
 */
final class ProfileFeedAdapter extends ChatDataSource<FeedItem, String> {
    final ViewProfileActivity activity;

    ProfileFeedAdapter(ViewProfileActivity activity, DataSource<? extends List<FeedItem>> feeds) {
        super(feeds);
        this.activity = activity;
    }

    @Override
    protected String getItemKey(FeedItem item) {
        // The item's id is the key ChatDataSource uses to tell items apart.
        return item.id;
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every call and convertView is not reused; attachToRoot false
        // leaves adding the row to the list.
        return LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    /**
     * text1 shows the update's text and text2 its timestamp as relative time, for example "5
     * minutes ago". getRelativeTimeSpanString reads the timestamp as milliseconds since the epoch.
     */
    @Override
    protected void bindView(View view, FeedItem item) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.value);
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.getRelativeTimeSpanString(item.timestamp));
    }
}

/*
 * Wraps the subscriber source in ListAdapterBase; createView inflates a platform single-line row
 * and bindView writes the subscriber's id into it.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.model.ChannelSubscriber;
import com.vallevik.observers.CommentsSource;
import com.vallevik.ui.ListAdapterBase;

/**
 * Lists the channel's subscribers, one row each showing the subscriber's id.
 */
final class ChannelSubscribersAdapter extends ListAdapterBase {
    final ChannelSubscribersActivity activity;

    ChannelSubscribersAdapter(ChannelSubscribersActivity activity, CommentsSource<ChannelSubscriber> subscribers) {
        super(subscribers, 50);
        this.activity = activity;
    }

    @Override
    public final View createView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself.
        return LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    /**
     * The item is cast to ChannelSubscriber, so the source may hold only subscribers.
     */
    @Override
    public final void bindView(View view, Object item) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(((ChannelSubscriber) item).id);
    }
}

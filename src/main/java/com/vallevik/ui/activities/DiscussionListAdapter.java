/*
 * Gives ChatDataSource a FilteredList over the activity's groupStore conversations, keeping those
 * whose groupUri equals the activity's groupUri. Each row inflates the platform's one-line list
 * layout and shows the chat subject from GroupSettingsNavigator.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.groups.GroupConversation;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.util.GroupSettingsNavigator;

/**
 * The chats of SelectGroupDiscussionActivity's group, one row each with the chat's subject; rows
 * are keyed by the chat's URI.
 */
final class DiscussionListAdapter extends ChatDataSource {
    final SelectGroupDiscussionActivity activity;

    DiscussionListAdapter(final SelectGroupDiscussionActivity activity) {
        // The filter reads activity.groupUri on each match call rather than a value copied when
        // the adapter is built.
        super(new FilteredList(activity.groupStore.getGroupConversations()) {
            @Override
            protected boolean matches(Object item) {
                return ((GroupConversation) item).groupUri.equals(activity.groupUri);
            }
        });
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        // A row is identified by its chat's URI, not by its position.
        return ((GroupConversation) item).uri;
    }

    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call.
        return LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    protected final void bindView(View view, Object item) {
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(GroupSettingsNavigator.getChatSubject(this.activity, (GroupConversation) item));
    }
}

/*
 * Supplies the three hooks ChatDataSource needs for contact rows: a key for each item, a new row
 * view, and binding a contact into that row. Items arrive as Object and are cast to Contact, so
 * the source must hold only contacts.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.ChatDataSource;

/**
 * The contacts that match the text typed in the broadcast's input field, one row each with the
 * contact's avatar and name; rows are keyed by the contact's URI.
 */
final class BroadcastSuggestionAdapter extends ChatDataSource {
    private final Context context;
    final BroadcastActivity activity;

    BroadcastSuggestionAdapter(Context context, DataSource source, BroadcastActivity activity) {
        super(source);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        return ((Contact) item).uri;
    }

    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call.
        return LayoutInflater.from(context).inflate(R.layout.list_item_contact_list, parent, false);
    }

    @Override
    protected final void bindView(View view, Object item) {
        Contact contact = (Contact) item;
        ((TextView) view.findViewById(R.id.contact_name)).setText(MessageUtils.getDisplayName(contact));
        // The list layout's message line is hidden, because a suggestion shows only the name and
        // avatar.
        view.findViewById(R.id.contact_message).setVisibility(View.GONE);
        ((AvatarView) view.findViewById(R.id.contact_avatar)).setContent(contact);
    }
}

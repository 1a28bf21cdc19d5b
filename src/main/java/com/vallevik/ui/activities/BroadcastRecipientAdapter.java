/*
 * Adapts a list of user URIs to grid cells. The count and items come straight from the list, and
 * an item's id is its position. Each cell looks up its contact through the activity's appComponent
 * to show the name and avatar.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.ui.AvatarView;
import com.vallevik.util.ListenerList;

/**
 * The broadcast's recipients, one grid cell each with the contact's avatar and name. The list
 * holds user URIs; the activity calls notifyDataSetChanged after changing it.
 */
final class BroadcastRecipientAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The constructor keeps the caller's list by reference, so changes to it show after the next
     * notifyDataSetChanged.
     */
    private final ListenerList<String> uris;
    final BroadcastActivity activity;

    BroadcastRecipientAdapter(Context context, ListenerList<String> uris, BroadcastActivity activity) {
        this.context = context;
        this.uris = uris;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return uris.size();
    }

    @Override
    public final String getItem(int position) {
        return uris.getAll().get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a removal shifts the id of every later recipient.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its name and avatar are rebound below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_contact_grid, parent, false);
        // The contact is fetched again on every bind rather than cached in the adapter.
        Contact contact = activity.appComponent.getUser(getItem(position));
        ((TextView) view.findViewById(R.id.contact_name)).setText(MessageUtils.getDisplayName(contact));
        ((AvatarView) view.findViewById(R.id.contact_avatar)).setContent(contact);
        return view;
    }
}

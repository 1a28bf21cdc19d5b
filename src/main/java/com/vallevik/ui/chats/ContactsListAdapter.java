package com.vallevik.ui.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.GridSection;
import com.vallevik.util.Dispatcher;

import java.util.List;

/**
 * The ContactsFragment's one-column layout: rows like the grid's cells, with the user's status under
 * the name.
 */
final class ContactsListAdapter extends ContactsGridAdapter {

    ContactsListAdapter(ContactsFragment contactsFragment, Context context,
            DataSource<? extends List<GridSection<ContactItem, Long>>> dataSource, Dispatcher dispatcher) {
        super(contactsFragment, context, dataSource, dispatcher);
    }

    @Override
    protected final View createItemView(ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_contact_list, parent, false);
    }

    // An empty status, and every entry that is not a real user, hides the status line.
    @Override
    protected final void bindItem(View view, ContactItem item) {
        super.bindItem(view, item);
        TextView message = (TextView) view.findViewById(R.id.contact_message);
        String status = item.kind == ContactKind.USER && !ContactsFragment.isFakeUserUri(item.contact.uri)
                ? MessageUtils.getContactStatus(context, item.contact) : "";
        message.setText(status);
        message.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

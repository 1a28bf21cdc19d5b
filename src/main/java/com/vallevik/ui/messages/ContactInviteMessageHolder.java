/*
 * Renders a contact reinvite row. createView inflates the layout and finds the date and body
 * views. bind looks up the sender by senderUri, HTML-escapes the display name, fills the reinvite
 * template with that name and the add label, and shows the result as HTML with an empty date.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.adapter.ItemBinder;

/**
 * ViewHolder for contact invite items.
 */
public final class ContactInviteMessageHolder implements ItemBinder {
    private final BbmdsModel contactStore;
    private final Context context;
    private TextView bodyText;
    private TextView dateText;
    
    public ContactInviteMessageHolder(Context context, BbmdsModel contactStore) {
        this.contactStore = contactStore;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // This row inflates its own layout directly, without an incoming or outgoing bubble.
        // message_body must be an InlineImageTextView for the cast in bind.
        View view =  inflater.inflate(R.layout.chat_bubble_contactinvite_request, parent, false);
        dateText = (TextView) view.findViewById(R.id.message_date);
        bodyText = (TextView) view.findViewById(R.id.message_body);
        return view;
    }

    @Override
    public void recycle() {
        // Not required in this Holder implementation
    }

    @Override
    public void bind(Object o) {
        MessageViewModel vm = (MessageViewModel)o;

        Contact contact = contactStore.getUser(vm.message.senderUri);
        // The name is escaped because the filled template is parsed as HTML. A name like A&B
        // becomes A&amp;B, so it shows as literal text rather than as markup.
        String name = TextUtils.htmlEncode(MessageUtils.getDisplayName(contact));
        String template = context.getString(R.string.phone_contact_reinvite_message, name, context.getString(R.string.phone_contact_add));
        ((InlineImageTextView)bodyText).setHtmlText(template);
        // The date is cleared on every bind, so a reused view never shows a date.
        dateText.setText("");
    }
}

/*
 * Shows a reinvite request from a message's sender, with optional accept and reject buttons. bind
 * looks up the sender contact. An invitable sender hides the button bar and gets a phone-contact
 * message, and any other sender shows the bar with a must-reinvite message. Accept activates the
 * holder's single ReinviteTask, and reject sends a removal request. Both read message, the buttons
 * and bodyText from this holder when they run.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.adapter.ItemBinder;

public final class ReinviteRequestHolder implements ItemBinder {
    /**
     * Created once in the constructor, so every accept tap on this holder reuses the same task.
     */
    final ActionListener reinviteTask;
    final BbmdsModel dataSource;
    final Context context;
    /**
     * Set by bind and read by the click listeners and by ReinviteTask, so bind must run before any
     * tap is handled.
     */
    Message message;
    Button acceptButton;
    Button rejectButton;
    LinkifyTextView bodyText;
    private View actionBar;
    private TextView dateText;
    private final int pendingCount;

    public ReinviteRequestHolder(Context context, BbmdsModel dataSource) {
        this.pendingCount = 0;
        this.reinviteTask = new ReinviteTask(this);
        this.dataSource = dataSource;
        this.context = context;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.chat_bubble_reinvite_request, parent, false);
        this.dateText = (TextView) contentView.findViewById(R.id.message_date);
        this.bodyText = (LinkifyTextView) contentView.findViewById(R.id.message_body);
        this.actionBar = contentView.findViewById(R.id.message_accept_reject_bar);
        this.acceptButton = (Button) contentView.findViewById(R.id.message_accept_invite_button);
        this.rejectButton = (Button) contentView.findViewById(R.id.message_reject_invite_button);
        this.acceptButton.setOnClickListener(new AcceptInviteClickListener(this));
        this.rejectButton.setOnClickListener(new RejectInviteClickListener(this));
        return contentView;
    }

    @Override
    public final void bind(Object data) {
        String html;
        MessageViewModel item = (MessageViewModel) data;
        this.message = item.message;
        Contact contact = this.dataSource.getUser(item.message.senderUri);
        if (MessageUtils.isInvitable(contact.uri)) {
            this.actionBar.setVisibility(View.GONE);
            // The display name is HTML-encoded before it goes into the HTML string, so characters
            // such as < or & in a name show as plain text.
            html = this.context.getString(R.string.phone_contact_reinvite_message, new Object[]{TextUtils.htmlEncode(MessageUtils.getDisplayName(contact)), this.context.getString(R.string.phone_contact_add)});
        } else {
            this.actionBar.setVisibility(View.VISIBLE);
            html = this.context.getString(R.string.conversation_must_reinvite, new Object[]{TextUtils.htmlEncode(MessageUtils.getDisplayName(contact))});
        }
        this.bodyText.setHtmlText(html);
        // The date line is cleared on every bind.
        this.dateText.setText("");
    }

    @Override
    public final void recycle() {
    }
}

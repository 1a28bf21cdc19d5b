/*
 * Shows a message flagged as protected-rejected, together with a key exchange button. createView
 * inflates the layout, wires the button to KeyExchangeClickListener and keeps the root as a
 * ProtectedRejectedMessageView. bind then sets the padding and the read or unread status icon. For
 * flagged messages it also sets the date and the rejected text. recycle does nothing.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.Message;
import com.vallevik.ui.ProtectedRejectedMessageView;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

public final class ProtectedRejectedMessageHolder implements ItemBinder {
    /**
     * Shared placeholder, so message is never null before the first bind.
     */
    private static Message DEFAULT_MESSAGE = new Message();
    private final Context context;
    private final BbmdsModel dataSource;
    final MessageActionListener listener;
    private Message message = DEFAULT_MESSAGE;
    private ProtectedRejectedMessageView view;
    private Button keyExchangeButton;
    private TextView bodyText;
    private ImageView statusIcon;

    public ProtectedRejectedMessageHolder(Context context, BbmdsModel dataSource, MessageActionListener listener) {
        this.context = context;
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.list_item_message_protected_rejected, parent, false);
        this.statusIcon = (ImageView) contentView.findViewById(R.id.message_status);
        this.bodyText = (TextView) contentView.findViewById(R.id.message_body);
        this.keyExchangeButton = (Button) contentView.findViewById(R.id.exchange_keys_button);
        this.keyExchangeButton.setOnClickListener(new KeyExchangeClickListener(this));
        this.view = (ProtectedRejectedMessageView) contentView;
        return contentView;
    }

    @Override
    public final void bind(Object data) {
        // Starts as the unread icon, and only a Read delivery status switches it, so every other
        // status shows the unread icon.
        int i = MessageIcon.MESSAGE_ICON_UNREAD.drawableRes;
        MessageViewModel item = (MessageViewModel) data;
        this.message = item.message;
        // Padding is given in raw pixels and is reapplied on every bind.
        this.view.setPadding(25, 10, 25, 10);
        // findViewById returns null when the layout lacks the view, and in that case the icon step
        // is skipped.
        if (this.statusIcon != null) {
            if (this.message.deliveryStatus == DeliveryStatus.Read) {
                i = MessageIcon.MESSAGE_ICON_READ.drawableRes;
            }
            this.statusIcon.setImageResource(i);
        }
        // Only a YES flag writes the date and the status text; MAYBE or NO leave whatever the view
        // last showed.
        if (item.message.protectedRejected == TriState.YES) {
            this.view.setDateText(item.message.timestamp);
            this.view.setProtectedRejectedMessageStatus(ConversationChecks.getRejectedText(this.context));
        }
    }

    @Override
    public final void recycle() {
    }
}

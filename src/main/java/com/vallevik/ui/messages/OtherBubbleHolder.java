/*
 * Shows messages that have no dedicated bubble as a date line and a body line. createView inflates
 * the layout and keeps both text views, and bind then fills them. The body comes from
 * MessageUtils.getFormattedText, using the context, model and chat screen passed in at
 * construction.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.DateTimeUtils;

public final class OtherBubbleHolder implements ItemBinder {
    private TextView dateView;
    private TextView bodyView;
    private final Context context;
    private final BbmdsModel session;
    private final ChatScreen actions;

    public OtherBubbleHolder(Context context2, BbmdsModel session2, ChatScreen actions2) {
        this.context = context2;
        this.session = session2;
        this.actions = actions2;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot set to false, the parent only supplies layout parameters and the view
        // is not added to it here.
        View view = inflater.inflate(R.layout.chat_bubble_other, parent, false);
        this.dateView = (TextView) view.findViewById(R.id.message_date);
        this.bodyView = (TextView) view.findViewById(R.id.message_body);
        return view;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void bind(Object model) {
        Message message = ((MessageViewModel) model).message;
        // Only a positive timestamp sets the date; otherwise the date view keeps whatever text it
        // already had.
        if (message.timestamp > 0L) {
            this.dateView.setText(DateTimeUtils.formatLong(this.context, message.timestamp));
        }
        // The body is rebuilt on every bind, so a reused view always shows the current message's
        // text.
        this.bodyView.setText(MessageUtils.getFormattedText(this.context, this.session, message, this.actions));
    }
}

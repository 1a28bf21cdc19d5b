package com.vallevik.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.groups.MessageInfo;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.image.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Renderer for outgoing and incoming text messages.
 * The interesting thing about this renderer is the dynamic view creation in createView() and the
 * encapsulation of the outgoing and incoming message wrapper via MessageViewHolder.
 */
public final class TextMessageBubble implements ItemBinder, MessageViewsProvider {
    /**
     * Which holder is built is fixed once in createView; bind reuses it for every message.
     */
    private final boolean outgoing;
    private final ChatScreen activity;
    private ImageLoader handler;
    LinkifyTextView messageBody;
    private MessageViewHolder bubble;
    private View rootView;

    public TextMessageBubble(boolean outgoing, ChatScreen activity, ImageLoader handler) {
        this.outgoing = outgoing;
        this.activity = activity;
        this.handler = handler;
    }


    // Called into by the adapter with the created View. Bind the data only.
    @Override
    public void bind(Object obj) {
        // createView must run first, since bubble and messageBody are only set there; binding
        // earlier throws NullPointerException.
        final MessageContentKey key = (MessageContentKey) obj;
        bubble.bindMessage(key, activity, handler);
        final MessageInfo message = key.messageData;
        messageBody.setText(message.text);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (outgoing) {
            bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            bubble = new OutgoingMessageHolder(inflater, parent);
        }
        // The text layout goes inside the holder's wrapper; getViews reports this inner content,
        // not the wrapper returned below.
        View insert = bubble.inflateContent(inflater, R.layout.chat_bubble_text);
        messageBody = (LinkifyTextView) insert.findViewById(R.id.message_body);
        messageBody.setPenetrateContextMenuTouchEvent(true);
        bubble.applyTextStyle(messageBody);
        rootView = insert;
        return bubble.getRootView();
    }

    @Override
    public void recycle() {
    }

    @Override
    public List<View> getViews() {
        // Holds null until createView has run.
        return Collections.singletonList(rootView);
    }
}

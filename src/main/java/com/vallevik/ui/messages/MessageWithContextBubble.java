/*
 * Renders a chat message that quotes other content. createView picks the holder and inflates the
 * context layout. It also hides the context photo and fixes the status icon. bind fills the
 * message text and a quote line built from the message's context data. The quote line is HTML from
 * a string resource, and the source and quoted text are escaped before the italic tags are added
 * around the text. getViews exposes the inflated content view as a single-item list.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.groups.MessageInfo;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.image.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Renderer for outgoing and incoming message with context.
 */
public final class MessageWithContextBubble implements ItemBinder, MessageViewsProvider {


    private final boolean outgoing;
    private final ChatScreen activity;
    private ImageLoader handler;
    private LinkifyTextView messageBody;
    private LinkifyTextView contextLabel;
    private MessageViewHolder bubble;
    private View rootView;

    public MessageWithContextBubble(boolean outgoing, ChatScreen activity, ImageLoader handler) {
        this.outgoing = outgoing;
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    public void bind(Object obj) {
        final MessageContentKey key = (MessageContentKey) obj;
        final MessageInfo message = key.messageData;
        // The holder binds its shared parts first, using the activity and image loader given to
        // the constructor.
        bubble.bindMessage(key, activity, handler);
        messageBody.setText(message.text);
        // htmlEncode escapes source and text before they join the markup, so only the added <i>
        // tags act as HTML. For example, a source of a<b becomes a&lt;b.
        String html = rootView.getContext().getString(R.string.message_with_context_quote, TextUtils.htmlEncode(message.contextData.optString("source")), "<i>" + TextUtils.htmlEncode(message.contextData.optString("text"))  + "</i>");
        contextLabel.setHtmlText(html, TextView.BufferType.NORMAL);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (outgoing) {
            bubble = new IncomingMessageHolder(inflater, parent);
        } else {
            bubble = new OutgoingMessageHolder(inflater, parent);
        }
        rootView = bubble.inflateContent(inflater, R.layout.chat_bubble_message_with_context);

        messageBody = (LinkifyTextView) rootView.findViewById(R.id.message_body);
        messageBody.setPenetrateContextMenuTouchEvent(true);
        contextLabel = (LinkifyTextView) rootView.findViewById(R.id.message_context_label);
        contextLabel.setPenetrateContextMenuTouchEvent(true);
        // The context photo is hidden and the status icon set to the read drawable once, at
        // creation. bind changes neither.
        rootView.findViewById(R.id.message_context_photo).setVisibility(View.GONE);
        ((ImageView) rootView.findViewById(R.id.message_status)).setImageResource(R.drawable.ic_item_message_read);

        bubble.applyTextStyle(messageBody);
        bubble.applyTextStyle(contextLabel);

        bubble.fillWidth();
        return bubble.getRootView();
    }

    @Override
    public void recycle() {

    }

    @Override
    public List<View> getViews() {
        // rootView is the inflated content, not the holder root that createView returns.
        return Collections.singletonList(rootView);
    }
}

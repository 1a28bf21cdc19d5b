/*
 * Renders a Glympse location-sharing message as a chat bubble and keeps its tap targets in step
 * with the share's state. createView picks an incoming or outgoing bubble wrapper, inflates the
 * Glympse content into it and caches the icon, expiry text and view button, so bind must run after
 * it. bind loads the ShareInfo from the message's text context and shows one of three states:
 * loading, expired, or an expiry time with a GlympseClickListener on all three views. The
 * listeners read context and message back from this holder and cast context to
 * ConversationActivity.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.AppContext;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.TriState;
import com.vallevik.util.glympse.ShareInfo;
import com.vallevik.util.glympse.ShareInfoLoader;
import com.vallevik.util.sharing.ShareUtils;
import com.vallevik.util.datetime.DateFormatStyle;
import com.vallevik.util.datetime.DateFormatter;
import com.glympse.android.api.GGlympse;

/**
 * Item binding for Glympse location messages.
 * <p/>
 * The corresponding view coming from createView() has these subviews that will be bound to:
 * <ul>
 * <li><code>message_realtime_location_label</code>: A {@link TextView} with label text</li>
 * <li><code>message_realtime_location_expire_time</code>: A {@link TextView} showing the expire time</li>
 * <li><code>message_realtime_location_glympse_icon</code>: An {@link ImageView} containing an icon image</li>
 * <li><code>message_realtime_location_view_glympse_button</code>: A {@link Button} to view the Glympse</li>
 * </ul>
 */
public final class GlympseMessageHolder implements ItemBinder {
    /**
     * Must be a ConversationActivity for taps to work, since both click listeners cast it.
     */
    final Context context;
    private final BbmdsModel dataModel;
    protected View rootView;
    /**
     * Set by each bind and read by GlympseClickListener and showExpired.
     */
    Message message;
    protected TextView expireTimeText;
    protected ImageView glympseIcon;
    protected Button viewGlympseButton;
    /**
     * Only picks the bubble wrapper in createView; bind and the listeners branch on
     * message.incoming instead.
     */
    private boolean incoming;
    private MessageViewHolder viewHolder;
    /**
     * Set in bind after the existence check and read by showExpired.
     */
    private BubbleStyle bubbleStyle;

    public GlympseMessageHolder(Context context, boolean incoming, BbmdsModel dataModel) {
        this.context = context;
        this.incoming = incoming;
        this.dataModel = dataModel;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {

        if (incoming) {
            viewHolder = new IncomingMessageHolder(layoutInflater, parent);
        } else {
            viewHolder = new OutgoingMessageHolder(layoutInflater, parent);
        }

        rootView = viewHolder.inflateContent(layoutInflater, R.layout.chat_bubble_glympse);
        glympseIcon = (ImageView) rootView.findViewById(R.id.message_realtime_location_glympse_icon);
        expireTimeText = (TextView) rootView.findViewById(R.id.message_realtime_location_expire_time);
        viewHolder.applyTextStyle(expireTimeText);
        TextView labelText = (TextView) rootView.findViewById(R.id.message_realtime_location_label);
        viewHolder.applyTextStyle(labelText);
        viewGlympseButton = (Button) rootView.findViewById(R.id.message_realtime_location_view_glympse_button);

        // Returns the wrapper's root rather than the inflated content held in rootView.
        return viewHolder.getRootView();
    }

    @Override
    public void bind(Object dataItem) {
        MessageViewModel messageContent = (MessageViewModel) dataItem;
        message = messageContent.message;

        // Returning here leaves the views and listeners from any earlier bind as they were.
        if (message.exists != TriState.YES) {
            Logger.error("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }

        this.bubbleStyle = messageContent.style;
        viewHolder.bind(messageContent);

        glympseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_bubble_realtime_location));

        if (expireTimeText == null)
            return;

        ShareInfo shareInfo = ShareInfoLoader.load(
                ShareUtils.parse(dataModel.getTextMessageContext(message.contextId))).get();

        // Views are reused, so each branch resets the listeners a previous bind may have set;
        // while loading, no view reacts to taps.
        if (shareInfo.state == TriState.MAYBE) {
            expireTimeText.setText(context.getString(R.string.glympse_loading));
            viewGlympseButton.setVisibility(View.GONE);
            expireTimeText.setOnClickListener(null);
            viewGlympseButton.setOnClickListener(null);
            glympseIcon.setOnClickListener(null);
            return;
        } else if (shareInfo.state == TriState.NO) {
            showExpired();
            return;
        }

        GGlympse glympse = AppContext.getInstance().glympse;
        // Time left until expiry, in the units of System.currentTimeMillis since it is added to it
        // below; for example expireTime 150000 at Glympse time 60000 gives 90000, which counts as
        // live.
        long delta = shareInfo.expireTime - glympse.getTime();
        // A zero duration, the expired flag or no time left each lead to the expired state.
        if (shareInfo.duration == 0 || shareInfo.expired || (delta <= 0)) {
            showExpired();
            return;
        }

        delta = shareInfo.expireTime - AppContext.getInstance().glympse.getTime();
        boolean incoming = message.incoming;
        // Wall-clock expiry moment as now plus delta; a delta of 90000 shows a time 90 seconds
        // ahead, passed to the formatter in seconds.
        long millis = System.currentTimeMillis() + delta;
        
        // Showing the time remaining now gets it in the right format
        expireTimeText.setText(DateFormatter.getInstance().format(context,
        		millis / 1000, // seconds
        		DateFormatStyle.defaultStyle())
        		);
        // Only incoming shares get the view button; outgoing ones hide it and make sure the
        // conversation's code is in the ticket store, keeping any existing ticket as it is.
        if (incoming) {
            viewGlympseButton.setVisibility(View.VISIBLE);
        } else {
            viewGlympseButton.setVisibility(View.GONE);
            String convKey = MessageUtils.buildConversationUri(message.conv);
            if (!AppContext.getInstance().ticketStore.hasTicket(convKey)) {
                // Start tracking this conversation's Glympse if it isn't tracked yet
                AppContext.getInstance().ticketStore.addOutgoingCode(convKey, shareInfo.code);
            }
        }

        expireTimeText.setClickable(true);
        // One listener instance serves the text, button and icon, all carrying this bind's
        // ShareInfo.
        GlympseClickListener glympseClicklistener = new GlympseClickListener(this, shareInfo);
        if (expireTimeText != null) {
            expireTimeText.setOnClickListener(glympseClicklistener);
        }
        if (viewGlympseButton != null) {
            viewGlympseButton.setOnClickListener(glympseClicklistener);
        }
        if (glympseIcon != null) {
            glympseIcon.setOnClickListener(glympseClicklistener);
        }

    }

    @Override
    public void recycle() {
    }

    /**
     * Shows the italic expired label and hides the button; an incoming share becomes inert, while
     * an outgoing one lets only the icon reopen quick share through GlympseExpiredClickListener.
     * Listeners are cleared because a reused view may still hold a GlympseClickListener from a
     * live share.
     */
    private void showExpired() {
        context.getResources().getColor(bubbleStyle.secondaryTextColor);
        expireTimeText.setText(Html.fromHtml("<i>" + context.getString(R.string.glympse_expired) + "</i>"));
        viewGlympseButton.setVisibility(View.GONE);
        if (message.incoming) {
            expireTimeText.setOnClickListener(null);
            viewGlympseButton.setOnClickListener(null);
            glympseIcon.setOnClickListener(null);
        } else {
            GlympseExpiredClickListener clickListener = new GlympseExpiredClickListener(this);
            glympseIcon.setOnClickListener(clickListener);
            expireTimeText.setOnClickListener(null);
            viewGlympseButton.setOnClickListener(null);
        }
    }

}

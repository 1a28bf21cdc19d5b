/*
 * Renders a chat bubble for a message that carries third-party app content: a link text, an
 * optional custom text, a vendor icon and a status icon. createView builds the bubble and finds
 * the views. bind clears them, looks up the sender, text context and partner app, fills the texts
 * and icon, and attaches one shared TpaContentClickListener to the link text, custom text and
 * icon. getViews exposes the content view inside the bubble.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.Contact;
import com.vallevik.model.ImageSource;
import com.vallevik.model.Message;
import com.vallevik.model.TextMessageContext;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View holder representing a chat message with third-party app content.
 */
public class TpaContentMessageHolder implements ItemBinder, MessageViewsProvider {
    /**
     * The click listener reads context, partnerApp, message and textMessageContext from this
     * holder when tapped, so it sees the values from the most recent bind call, not the
     * values from when the listener was created.
     */
    final Context context;
	/**
	 * partnerApp is reset to null on every bind and is set again only when the text context
	 * exists.
	 */
	AttachmentItem partnerApp;
	Message message;
	TextMessageContext textMessageContext;
    private MessageViewHolder bubbleDelegate;
    protected View rootView;
    protected TextView messageText;
    protected ImageView vendorIcon;
    protected TextView customMessageText;
    protected ImageView statusIcon;
    private final boolean isIncoming;
    
    public TpaContentMessageHolder(Context context, boolean isIncoming) {
        this.context = context;
        this.isIncoming = isIncoming;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The bubble direction is fixed per holder. bind uses the views found here, so
        // createView must run before any bind.
        if (isIncoming) {
            bubbleDelegate = new IncomingMessageHolder(inflater, parent);
        } else {
            bubbleDelegate = new OutgoingMessageHolder(inflater, parent);
        }
        
        this.rootView = bubbleDelegate.inflateContent(inflater, R.layout.chat_bubble_tpa_content);
        vendorIcon = (ImageView) rootView.findViewById(R.id.message_tpa_content_vendor_icon);
        statusIcon = (ImageView) rootView.findViewById(R.id.message_tpa_content_status);
        messageText = (TextView) rootView.findViewById(R.id.message_tpa_content_message);
        customMessageText = (TextView) rootView.findViewById(R.id.message_tpa_content_custom_message);
        bubbleDelegate.applyTextStyle(messageText);
        bubbleDelegate.applyTextStyle(customMessageText);
        bubbleDelegate.fillWidth();
        return bubbleDelegate.getRootView();
    }

    @Override
    public final void recycle() {
        // Not required in this Holder implementation
    }

    @Override
    public final void bind(Object data) {
        MessageViewModel vm = (MessageViewModel)data;
        // Every bind starts by clearing the texts, icon and listeners, so a reused view keeps
        // nothing from an earlier message when a later step is skipped.
        messageText.setText("");
        customMessageText.setText("");
        vendorIcon.setImageDrawable(null);
        // purge any old listeners we may have on these elements
        messageText.setOnClickListener(null);
        customMessageText.setOnClickListener(null);
        vendorIcon.setOnClickListener(null);
        partnerApp = null;

        message = vm.message;
        // Only an existing message is bound. Otherwise the bubble delegate is not bound and the
        // views stay cleared.
        if (message.exists != TriState.YES) {
            // Shouldn't ever get here. Nonexistent messages have their own item type.
            Logger.info("Shouldn't ever get here. Nonexistent messages have their own item type.");
        }
        else {
            bubbleDelegate.bind(vm);
            Contact sender = Alaska.getBbmdsModel().getUser(message.senderUri);
            textMessageContext = Alaska.getBbmdsModel().getTextMessageContext(message.contextId);
            // When the lookup gives null, no listener is attached and the cleared views stay as
            // they are.
            if (textMessageContext == null) {
                Logger.warn("TextMessageContext cannot be empty.", TpaContentMessageHolder.class);
            } else {
                String appId = ActivityUtils.getAppId(textMessageContext);
                JSONObject tpaData = textMessageContext.details;
                // Both flags default to true when details lacks them, so taps work in both
                // directions unless they are turned off.
                final boolean incomingClickable = tpaData.optBoolean("incomingClickable", true);
                final boolean outgoingClickable = tpaData.optBoolean("outgoingClickable", true);

                partnerApp = Alaska.getBbmdsModel().getPartnerApp(appId);
                // The same cache object goes to the listener and to the metadata lookup below, so
                // bind and a later tap read from one source.
                final ObservableValue<com.google.common.base.Optional<JSONArray>> responseCache = MessageUtils.getOrLoadContactList();
                final TpaContentClickListener clickListener = new TpaContentClickListener(this, appId, responseCache,
                        incomingClickable, outgoingClickable, sender);
                if(messageText != null) {
                	// The link text is shown and made clickable only when it is non-null.
                	String linkText = ActivityUtils.getPartnerAppText(textMessageContext);
	                if(linkText != null) {
	                	messageText.setText(linkText);
	                	messageText.setOnClickListener(clickListener);
	                }
                }
                if(customMessageText != null) {
                	String customText = ActivityUtils.getCustomText(textMessageContext);
	                // customText is trimmed only for the emptiness check and is shown untrimmed. A
	                // text of only whitespace hides the view. trim is called, so customText must
	                // be non-null.
	                if (!TextUtils.isEmpty(customText.trim())) {
	                	customMessageText.setVisibility(View.VISIBLE);
	                	customMessageText.setText(customText);
	                	customMessageText.setOnClickListener(clickListener);
	                } else {
	                	customMessageText.setVisibility(View.GONE);
	                }
                }

                final JSONObject metadata = ActivityUtils.getPartnerMetadata(appId, responseCache);
                // With metadata, the icon comes from its iconUrl through the avatar data source. A
                // missing iconUrl throws a JSONException that is only logged, and the icon stays
                // cleared. Without metadata, the partner app's own icon is loaded.
                if (metadata != null) {
                    try {
                        final String icon = metadata.getString("iconUrl");
                        if (!TextUtils.isEmpty(icon)) {
                            final DataSource<ImageSource> dataSource = Alaska.getBbmdsModel().getAvatarByUri(icon);
                            if (dataSource != null) {
                                vendorIcon.setImageDrawable(dataSource.get().drawable);
                            }
                        }
                    } catch (JSONException jex) {
                        Logger.error(jex);
                    }
                } else {
                	ActivityUtils.loadPartnerIcon(partnerApp, vendorIcon);
                }
                if(vendorIcon != null) {
                	vendorIcon.setOnClickListener(clickListener);
                }
                // The status icon reflects the model's read flag together with the message.
                MessageViewHelper.setMessageIcon(vm.isRead, message, statusIcon);

                // Debugging...
                Logger.debug("setMessage: message: " + message.content + " timestamp: " + message.timestamp + " sender: " + MessageUtils.getDisplayName(sender), TpaContentMessageHolder.class, new Object[0]);
            }
        }
    }

    @Override
    public final List<View> getViews() {
        // Only the content view is returned, not the delegate's bubble root.
        return Collections.singletonList(rootView);
    }

}

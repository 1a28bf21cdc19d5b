/*
 * Renders a group sticker message as a single bubble with its date, the sender name or a read
 * status, and the sticker image. createView inflates the incoming or outgoing layout and caches
 * its views; bind, which must follow, fills them and resolves the sticker image url from the
 * message's sticker pack. findStickerImage queries the sticker's images and is shared with
 * StickerDetailsAction. Taps on the sticker go through StickerClickListener to the optional
 * ScrollCallback, and recycle cancels the image load and releases the view.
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
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Sticker;
import com.vallevik.model.StickerImage;
import com.vallevik.model.StickerImageQuery;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ObservingImageView;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.adapter.ItemBinder;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageLoader;

import java.util.List;

/**
 * Item binding class for sticker messages. Bind sticker messages to their own view.
 */
public class StickerMessageHolder implements ItemBinder {

    private final ImageLoader stickerLoader;
    final Context context;
    private final ChatScreen chatScreen;
    /**
     * Decides which of senderView and statusView is looked up; the other stays null and bind only
     * touches the one that exists.
     */
    private boolean incoming;
    private TextView senderView;
    private ObservingImageView stickerView;
    private TextView dateView;
    private ImageView statusView;
    /**
     * May be null; StickerClickListener checks before calling it.
     */
    ScrollCallback callback = null;
    /**
     * Set by bind; findStickerImage and StickerDetailsAction read it, so both need a prior bind.
     */
    MessageInfo info;

    public StickerMessageHolder(Context context, boolean incoming, ChatScreen chatScreen,
                                ImageLoader stickerLoader, ScrollCallback callback) {
        this.context = context;
        this.incoming = incoming;
        this.chatScreen = chatScreen;
        this.stickerLoader = stickerLoader;
        this.callback = callback;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View root = layoutInflater.inflate(
                incoming ?
                        R.layout.chat_bubble_sticker_incoming :
                        R.layout.chat_bubble_sticker_outgoing, parent, false
        );
        if (incoming) {
            senderView = (TextView) root.findViewById(R.id.message_sender);
        } else {
            statusView = (ImageView) root.findViewById(R.id.message_status);
        }
        dateView = (TextView) root.findViewById(R.id.message_date);

        stickerView = (ObservingImageView) root.findViewById(R.id.message_sticker);
        stickerView.setOnClickListener(new StickerClickListener(this));

        return root;
    }

    @Override
    public void bind(Object dataItem) {
        // This local named context shadows the field, so this.context is used for resources below.
        MessageContentKey context = (MessageContentKey) dataItem;
        info = context.messageData;
        dateView.setText(DateTimeUtils.formatLong(this.context, info.timestamp));

        if (incoming) {
            ContactInfo contactInfo = Alaska.getGroupsModel().getGroupContact(info.senderUri);
            com.google.common.base.Optional<Contact> contactTask = MessageUtils.findContact(contactInfo);

            // Display default name for the sender
            senderView.setVisibility(View.VISIBLE);
            senderView.setText(MessageUtils.getNameOrDefault(contactTask, contactInfo));
            // The sender name takes its colour from the chat screen's bubble style for that
            // contact.
            BubbleStyle bubbleStyle = chatScreen.getBubbleStyle(contactInfo.uri);
            senderView.setTextColor(senderView.getResources().getColor(bubbleStyle.senderNameColor));
        } else {
            // Outgoing stickers always show the read icon, and the tag records its name.
            statusView.setImageResource(MessageIcon.MESSAGE_ICON_READ.drawableRes);
            statusView.setTag(MessageIcon.MESSAGE_ICON_READ.iconName);
        }

        // Stays empty when the message has no sticker id or the pack is not YES, leaving only the
        // placeholder.
        String stickerUrl = "";
        // Get the sticker corresponding to the message
        if (!info.stickerId.isEmpty()) {
            BbmdsModel model = Alaska.getBbmdsModel();
            Sticker pack = model.getSticker(info.stickerId);
            if (pack.exists == TriState.YES) {
                stickerUrl = pack.iconUrl;
                // When the sticker has no icon url, it falls back to the sticker's own image
                // entries.
                if (stickerUrl.isEmpty()) {
                    StickerImage sticker = findStickerImage();
                    // A MAYBE placeholder may carry no url; the TextUtils.isEmpty check below
                    // covers null as well as empty.
                    stickerUrl = sticker.imageUrl;
                }
            }
        }

        try {
            // The placeholder is set on every bind so a reused view does not keep the previous
            // sticker while the new one loads; a failure here is only logged.
            stickerView.setImageDrawable((this.context.getResources().getDrawable(R.drawable.sticker_placeholder_thumbnail)));
        } catch (Exception e) {
            Logger.debug("Can't load default Sticker resource");
        }

        // load sticker image if found
        if (!TextUtils.isEmpty(stickerUrl)) {
            stickerLoader.loadImage(stickerUrl, stickerView);
        }

    }

    @Override
    public void recycle() {
        ImageLoader.cancelWork(stickerView);
        stickerView.release();
    }

    /**
     * Finds the image of the message's sticker.
     * @return the matching sticker image, or a placeholder in the MAYBE state if none is available
     */
    StickerImage findStickerImage() {
        // Returned both while the query is pending and when it yields no images, so callers see
        // MAYBE in either case.
        StickerImage placeholder = new StickerImage();
        placeholder.exists = TriState.MAYBE;
        
        BbmdsModel model = Alaska.getBbmdsModel();
        StickerImageQuery stickerImageFilter = new StickerImageQuery();
        stickerImageFilter.setStickerId(info.stickerId);

        AdQueue iterator = model.queryStickerImage(stickerImageFilter);

        StickerImage stickerImage;
        // A pending query returns at once instead of waiting for results.
        if (iterator.isPending()) {
            stickerImage = placeholder;
        } else {
            stickerImage = null;
            // Keeps the entry with the smallest numeric order, and the earlier entry wins a tie.
            // For example, orders 3, 1, 2 leave 1. A non-numeric order throws
            // NumberFormatException.
            for (StickerImage sticker : (List<StickerImage>) iterator.get()) {
                if (stickerImage != null
                        && Long.parseLong(stickerImage.order) <= Long.parseLong(sticker.order)) {
                    sticker = stickerImage;
                }
                stickerImage = sticker;
            }

            if (stickerImage == null) {
                Logger.info("No StickerImage found for stickerId " + info.stickerId);
                stickerImage = placeholder;
            } 
        }
        return stickerImage;
    }

}

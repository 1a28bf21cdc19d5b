/*
 * View holder for incoming chat bubbles. The constructor inflates the incoming outer layout
 * through the base class, finds the avatar, sender name and photo container, and attaches a
 * quote-on-long-press listener to the avatar. bind handles one-to-one messages from a
 * MessageViewModel, and bindMessage handles group MessageInfo content. Each first calls the base
 * class for the header and date, then sets the sender name, avatar and container visibility, and
 * may restyle the bubble. inflateContent gives new content the incoming background, which
 * applyBubbleStyle can later replace for each item.
 */
package com.vallevik.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.Message;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.util.image.ImageLoader;
import com.google.common.base.Optional;

/**
 * View holder for incoming messages
 */
public final class IncomingMessageHolder extends MessageViewHolder {
    /**
     * This field is package-visible so QuoteOnLongClickListener can read the user name for its
     * quote text.
     */
    final AvatarView photoView;
    private final View photoContainer;
    private final TextView senderView;

    public IncomingMessageHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.chat_bubble_generic_incoming);
        photoView = (AvatarView) rootView.findViewById(R.id.message_photo);
        // Long-pressing the avatar puts a quote of that user at the start of the chat input.
        photoView.setOnLongClickListener(new QuoteOnLongClickListener(this));
        senderView = (TextView) rootView.findViewById(R.id.message_sender);

        photoContainer = rootView.findViewById(R.id.message_photo_container);
    }

    @Override
    public final void bind(MessageViewModel item) {
        super.bind(item);

        Message message = item.message;
        Contact contact;

        // A selected item hides the avatar and leaves the sender name view as it was.
        if (!item.isSelected) {
            contact = Alaska.getBbmdsModel().getUser(message.senderUri);

            // The sender name is shown only when isRead is true. Otherwise it is hidden.
            if (item.isRead) {
                senderView.setVisibility(View.VISIBLE);
                senderView.setText(MessageUtils.getDisplayName(contact));
            } else {
                senderView.setVisibility(View.GONE);
            }

            // Show the sender's photo, or the channel's one for channel conversations.
            if (item.isFirst) {
                boolean isChannelMessageAndNorthstarEnabled = false;

                BbmdsModel coreService = Alaska.getBbmdsModel();
                // The conversation is looked up by a URI built from message.conv. A null result, a
                // non-channel conversation or a hidden one falls back to the sender's avatar.
                Conversation colorScheme =
                        coreService.getConversation(MessageUtils
                                .buildConversationUri(message.conv));
                if (colorScheme != null
                        && colorScheme.isChannel && !colorScheme.hidden) {
                    ChannelInfo channelInfo = coreService.getChannel(colorScheme.channelId);
                    photoView.setContent(channelInfo);
                    isChannelMessageAndNorthstarEnabled = true;
                }

                if (!isChannelMessageAndNorthstarEnabled) {
                    photoView.setContent(contact);
                }
                photoView.setVisibility(View.VISIBLE);
                photoView.setAnimationAllowed(false);

            } else {
                photoView.setVisibility(View.GONE);
            }
        } else {
            photoView.setVisibility(View.GONE);
        }

        // The container follows only isFirst, so a selected first item keeps an empty container
        // visible even though its avatar is gone.
        photoContainer.setVisibility((item.isFirst) ? View.VISIBLE : View.GONE);

        // Only read items are restyled. Otherwise the background stays as last set, which on a
        // fresh holder is the incoming default from inflateContent.
        if (item.isRead) {
            applyBubbleStyle(contentView, item.style);
        }
    }

    /**
     * Sets the style at the text message box
     * 
     * @param textView
     */
    @Override
    public final void applyTextStyle(TextView textView) {
        textView.setTextColor(textView.getResources().getColor(BubbleStyle.INCOMING.textColor));
        textView.setLinkTextColor(textView.getResources().getColor(BubbleStyle.INCOMING.linkColorResId));
    }

    @Override
    public final View inflateContent(LayoutInflater layoutInflater, int contentLayoutId) {
        View contentView = super.inflateContent(layoutInflater, contentLayoutId);
        // This is the default incoming background; applyBubbleStyle may later replace it for each
        // item.
        contentView.setBackgroundResource(BubbleStyle.INCOMING.backgroundResId);

        return contentView;
    }

    private void applyBubbleStyle(View view, BubbleStyle bubbleStyle) {
        // The style sets only the background and the sender name color. Content text colors come
        // from applyTextStyle.
        view.setBackgroundResource(bubbleStyle.backgroundResId);

        TextView textViewSender = senderView;
        textViewSender.setTextColor(view.getResources().getColor(bubbleStyle.senderNameColor));
    }

    @Override
    public final void bindMessage(MessageContentKey content, ChatScreen account,
            ImageLoader loader) {
        super.bindMessage(content, account, loader);

        MessageInfo message = content.messageData;
        // This stays null for outgoing content, where it is not read.
        Optional<Contact> contact = null;

        // For incoming group content, the sender comes from the groups model. getNameOrDefault
        // supplies a name even when no contact is found.
        if (!content.isOutgoing) {
            // Get contact information
            ContactInfo contactInfo =
                    Alaska.getGroupsModel().getGroupContact(message.senderUri);
            contact = MessageUtils.findContact(contactInfo);

            senderView.setVisibility(View.VISIBLE);
            senderView.setText(MessageUtils.getNameOrDefault(contact, contactInfo));

            // This may be visible or hidden based on the visibility of the preference.
            if (Alaska.getPreferences().isShowAvatars()) {
                photoView.setVisibility(View.VISIBLE);
                photoView.setContent(contactInfo, loader);
            } else {
                photoView.setVisibility(View.GONE);
            }
        } else {
            photoView.setVisibility(View.GONE);
        }

        // The container follows only the avatar preference, so it can be visible for outgoing
        // content whose avatar was hidden above.
        int visibility = Alaska.getPreferences().isShowAvatars() ? View.VISIBLE : View.GONE;
        photoContainer.setVisibility(visibility);

        // Without a ChatScreen, the bubble keeps its current background and sender color.
        if (account != null) {
            applyBubbleStyle(contentView, account.getBubbleStyle(message.senderUri));
        }
    }
}

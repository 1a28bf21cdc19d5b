/*
 * Fills the views of one chat-list row from a ChatListItem, for either a one-to-one or multi-party
 * conversation or a group conversation. createView inflates the row layout and attaches a
 * ChatItemViewHolder as the view's tag, and bindView later reads that tag back and writes the
 * title, avatar, preview text, status icon, date and call indicators into it. Conversation data
 * comes from the models reached through Alaska, while resources, context and the image loader come
 * from the owning ChatsFragment. getItemKey gives the list its per-item identity through the
 * item's id.
 */
package com.vallevik.ui.chats;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.call.BlockChecker;
import com.vallevik.events.DataSource;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.model.MessageType;
import com.vallevik.model.Picture;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.MultiAvatarView;
import com.vallevik.ui.activities.ChatListItem;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.DateTimeUtils;
import com.vallevik.util.GroupSettingsNavigator;
import com.vallevik.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays items in the chats list in the conversation list fragment.
 */
final class ChatItemBinder extends ChatDataSource {
    /**
     * Reference to the ChatsFragment that instantiated this objects.
     */
    final ChatsFragment fragment;

    /**
     * Construct a new ChatItemBinder.
     *
     * @param chatsFragment The Chats fragment.
     * @param dataSource Where chats come from.
     */
    ChatItemBinder(final ChatsFragment chatsFragment, final DataSource dataSource) {
        super(dataSource);
        this.fragment = chatsFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getItemKey(final Object item) {
        // Items are keyed by their ChatListItem id, so two items with the same id count as the
        // same row. An item of any other type fails the cast with a ClassCastException.
        return ((ChatListItem) item).getId();
    }

    /**
     * Later steps overwrite earlier ones, so the order matters. A draft replaces the preview, a
     * key exchange replaces both the icon and the text, and call info replaces both again.
     */
    @Override
    public void bindView(final View view, final Object item) {
        // The cast assumes every bound item is a ChatListItem.
        ChatListItem chatItem = (ChatListItem) item;
        // Nothing is bound while the fragment is not added, because every branch reads its strings
        // and resources through the fragment. The row then keeps whatever it showed before.
        if (fragment.isAdded()) {
            // The holder is attached in createView; a view not created there has no holder here.
            ChatItemViewHolder viewHolder = (ChatItemViewHolder) view.getTag();

            // This branch builds a non-group conversation from its Conversation and participant
            // list. The else branch at the end handles group conversations.
            if (!chatItem.isGroup) {
                Conversation colors = chatItem.conversation;

                Message lastMessage;
                StringBuilder chatName;
                // participants collects one Contact per participant id, in the same order, and is
                // later used for the avatar.
                List<Contact> participants = new ArrayList<Contact>();
                List<String> participantsIds = colors.participants;

                chatName = new StringBuilder();
                // Joins participant display names into the title. A separator goes only before a
                // non-empty name after the first non-empty one, e.g. "A", "", "C" gives "A, C".
                for (int i = 0; i < participantsIds.size(); i++) {
                    final String presenceKey = participantsIds.get(i);
                    final Contact contact = Alaska.getBbmdsModel().getUser(presenceKey);
                    participants.add(contact);

                    String displayName = MessageUtils.getDisplayName(contact);

                    if (chatName.length() > 0 && !TextUtils.isEmpty(displayName)) {
                        chatName.append(", ");
                    }
                    chatName.append(displayName);
                }

                // refresh the last message
                String historyKey = MessageUtils.getLastPathSegment(colors.conversationUri);
                // The last message is looked up by the last path segment of the conversation URI
                // together with lastMessageId. The rest of this branch reads lastMessage,
                // including the sender lookup, directly.
                lastMessage = Alaska.getBbmdsModel().getEphemeralEntry(historyKey, colors.lastMessageId);
                final Contact sender = Alaska.getBbmdsModel().getUser(lastMessage.senderUri);

                // A channel member chat gets its title from the channel_chats_list_item format,
                // filled with the channel name and the joined participant names. When those names
                // are blank, the display name of the last message's sender is used instead: with
                // no named participants and sender "Ann", the title is built from the channel name
                // and "Ann".
                if (chatItem.conversation.isChannelMemberChat) {
                    String names = chatName.toString();
                    chatName.setLength(0);
                    String actualName = StringUtils.isBlank(names) ? sender.displayName : names;
                    chatName.append(String.format(fragment.getString(R.string.channel_chats_list_item), chatItem.channel.name, actualName));
                }

                // With no participants, the avatar falls back to its default. A non-channel chat
                // then shows the empty-chat string, while a channel shows chatName, which is empty
                // unless the member-chat formatting above filled it.
                if (participantsIds.size() == 0) {
                    viewHolder.photo.setContentDefault();
                    if (!chatItem.conversation.isChannel) {
                        viewHolder.title.setText(R.string.chats_empty_chat);
                    } else {
                        viewHolder.title.setText(chatName.toString());
                    }
                } else {
                    // A channel conversation that is not a member chat shows the channel's picture
                    // through the fragment's image loader. Every other chat shows the
                    // participants' avatars.
                    if (colors.isChannel && !colors.isChannelMemberChat) {
                        viewHolder.photo.setContent(chatItem.channel, fragment.imageLoader);
                    } else {
                        viewHolder.photo.setContent(participants);
                    }

                    viewHolder.title.setText(chatName.toString());
                }

                final CharSequence lastM;
                // For a non-group chat, the preview is the typing string while the other side is
                // writing, and otherwise the spanned text of the last message. Group conversations
                // always show the spanned text.
                if (!Conversation.isGroup(colors)) {
                    String key = null;
                    if (participantsIds.size() > 0) {
                        key = participantsIds.get(0);
                    }

                    if (chatItem.isTyping) {
                        viewHolder.message.setText(fragment.getResources().getString(
                                R.string.conversation_is_writing_a_message));
                    } else {
                        lastM = MessageUtils.getSpannedText(fragment.context, Alaska.getBbmdsModel(), lastMessage);
                        viewHolder.message.setText(lastM);
                    }
                    if (key != null) {
                        Alaska.getBbmdsModel().getUser(key);
                    }
                } else {
                    lastM = MessageUtils.getSpannedText(fragment.context, Alaska.getBbmdsModel(), lastMessage);
                    viewHolder.message.setText(lastM);
                }

                // A non-empty draft message replaces the preview chosen above. It also decides the
                // icon below for incoming messages.
                String messageText = colors.draft.optString("message");
                if (!TextUtils.isEmpty(messageText)) {
                    viewHolder.message.setText(messageText);
                }

                // For an incoming last message, a draft wins over the message type. Otherwise
                // ping, call event and picture or file transfers each get their own icon, and all
                // remaining types show read or unread from the delivery status, with separate
                // broadcast variants.
                Drawable icon = null;
                if (lastMessage.incoming) {
                    if (TextUtils.isEmpty(messageText)) {
                        if (lastMessage.type == MessageType.Ping) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_ping);
                        } else if (lastMessage.type == MessageType.CallEvent) {
                            icon = fragment.getResources()
                                    .getDrawable(R.drawable.ic_item_message_available);
                        } else if (lastMessage.type == MessageType.PictureTransfer ||
                                lastMessage.type == MessageType.FileTransfer) {
                            icon = fragment.getResources().getDrawable(
                                    R.drawable.ic_item_message_file);

                        } else {
                            if (lastMessage.deliveryStatus == DeliveryStatus.Read) {
                                if (lastMessage.type == MessageType.Broadcast) {
                                    icon = fragment.getResources().getDrawable(
                                            R.drawable.ic_item_message_broadcast_read);
                                } else {
                                    icon =
                                            fragment.getResources().getDrawable(
                                                    R.drawable.ic_item_message_read);
                                }
                            } else {
                                if (lastMessage.type == MessageType.Broadcast) {
                                    icon =
                                            fragment.getResources().getDrawable(
                                                    R.drawable.ic_item_message_broadcast_unread);
                                } else {
                                    icon =
                                            fragment.getResources().getDrawable(
                                                    R.drawable.ic_item_message_unread);
                                }
                            }
                        }
                    } else {
                        icon = fragment.getResources().getDrawable(
                                R.drawable.ic_item_message_draft);
                    }
                } else {
                    // For an outgoing picture or file transfer, the icon depends on the contact
                    // that sent the transfer record. Other outgoing types get the fragment's
                    // status drawable, which is computed from the message, the draft text and the
                    // conversation.
                    if (lastMessage.type == MessageType.PictureTransfer
                            || lastMessage.type == MessageType.FileTransfer) {
                        Contact contact = null;
                        if (lastMessage.type == MessageType.PictureTransfer) {
                            // The transfer record is fetched by the id stored on the message, and
                            // its senderUri selects the contact whose features are checked below.
                            Picture picture = Alaska.getBbmdsModel().getPicture(lastMessage.pictureTransferId);
                            contact = Alaska.getBbmdsModel().getUser(picture.senderUri);
                        } else {
                            FileTransfer fileTransfer =
                                    Alaska.getBbmdsModel().getFileTransfer(lastMessage.fileTransferId);
                            contact = Alaska.getBbmdsModel().getUser(fileTransfer.senderUri);
                        }

                        // Senders lacking the file transfer status capability get the plain icon
                        if (contact != null && contact.hasFeature(ContactFeature.FileTransferStatus)) {
                            icon = fragment.getMessageStatusDrawable(lastMessage, messageText, colors);
                        } else {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_available);
                        }
                    } else {
                        icon = fragment.getMessageStatusDrawable(lastMessage, messageText, colors);
                    }
                }

                // Key exchange messages override both the icon and the preview text chosen above,
                // draft text included. A failed outgoing exchange shows the failure icon
                // whatever its status.
                if (lastMessage.type == MessageType.KeyExchange) {
                    // The exchange record is fetched by the message's keyExchangeId, and its
                    // outgoing flag and failure state are checked first.
                    UserKeyExchange record = Alaska.getBbmdsModel().getUserKeyExchange(lastMessage.keyExchangeId);
                    if (record.outgoing && ConversationChecks.isFailed(record)) {
                        icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_fail);
                    } else if (lastMessage.incoming) {
                        // We received a key exchange messages
                        if (lastMessage.deliveryStatus == DeliveryStatus.Read) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_read);
                        } else {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_unread);
                        }
                    } else {
                        // We sent out a key exchange message
                        if (lastMessage.deliveryStatus == DeliveryStatus.Pending) {
                            // An outgoing exchange maps each delivery status to its own icon. A
                            // status not listed here leaves the icon chosen earlier in place.
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_clock);
                        } else if (lastMessage.deliveryStatus == DeliveryStatus.Sending) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_sending);
                        } else if (lastMessage.deliveryStatus == DeliveryStatus.Sent) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_sent);
                        } else if (lastMessage.deliveryStatus == DeliveryStatus.Read) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_r);
                        } else if (lastMessage.deliveryStatus == DeliveryStatus.Delivered) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_delivered);
                        } else if (lastMessage.deliveryStatus == DeliveryStatus.Failed) {
                            icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_fail);
                        }
                    }
                    // The status text also replaces any typing text shown above.
                    viewHolder.message.setText(ConversationChecks.getKeyExchangeStatusText(lastMessage, fragment.context));
                }

                // set message status icon
                viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                // A timestamp of zero or less shows an empty date instead of a formatted one.
                final long messageDate = lastMessage.timestamp;
                if (messageDate > 0) {
                    viewHolder.date.setText(DateTimeUtils.formatLong(fragment.context, messageDate));
                } else {
                    viewHolder.date.setText("");
                }

                // The call views are reset on every bind so that a row bound again keeps no call
                // state from its previous bind.
                viewHolder.date.setVisibility(View.VISIBLE);
                viewHolder.callIcon.setVisibility(View.GONE);
                viewHolder.callProgress.setVisibility(View.GONE);

                // Call state is shown only for non-group chats with at least one participant, and
                // it is checked against the first participant.
                if (!Conversation.isGroup(colors) && participantsIds.size() > 0) {
                    // Check If in call
                    final Contact contact = Alaska.getBbmdsModel().getUser(participantsIds.get(0));
                    BlockChecker blockChecker = BlockChecker.getInstance(fragment.context);

                    boolean isInCall = blockChecker.hasPendingCallWith(contact);
                    boolean isInCallDuration = blockChecker.hasActiveCallWith(contact);
                    boolean mute = blockChecker.isMuted();
                    long callLength = blockChecker.getCallDuration();

                    String callInfo = null;
                    // A pending call shows the progress bar and either the calling or the
                    // connecting string, chosen by the value of getCallState(). An active call
                    // shows the formatted call duration, with a separate string while muted.
                    if (isInCall) {
                        viewHolder.callProgress.setVisibility(View.VISIBLE);

                        if (blockChecker.getCallState() == 2) {
                            callInfo = fragment.context.getString(R.string.voicecall_status_calling);
                        } else {
                            callInfo = fragment.context.getString(R.string.voicecall_status_connecting);
                        }
                    } else if (isInCallDuration) {
                        viewHolder.callProgress.setVisibility(View.GONE);
                        callInfo = fragment.context.getString(mute ? R.string.voicecall_status_duration_while_mute
                                : R.string.voicecall_status_duration, ActivityUtils.formatDuration(callLength));
                    }
                    // When there is call info, the date is hidden and the call icon shown. The
                    // preview text and its icon are then replaced, which overrides any draft, key
                    // exchange text or status icon set above.
                    if (callInfo != null) {
                        viewHolder.date.setVisibility(View.GONE);
                        viewHolder.callIcon.setVisibility(View.VISIBLE);
                        viewHolder.message.setText(callInfo);

                        Drawable d = fragment.getResources().getDrawable(R.drawable.ic_item_message_available);
                        viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    }
                }
            } else {
                // A group row's title combines the group's name with the conversation subject
                // through chats_group_chat_item_title, and its avatar comes from the GroupInfo.
                GroupConversation chatGroup = chatItem.group;

                GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(chatGroup.groupUri);
                viewHolder.photo.setContent(groupInfo);
                final String title = fragment.getString(R.string.chats_group_chat_item_title,
                        groupInfo.name,
                        GroupSettingsNavigator.getChatSubject(fragment.context, chatGroup));
                viewHolder.title.setText(title);
                String draftString = Alaska.getGroupsModel().getDraft(chatGroup.uri);

                // A non-empty group draft is shown instead of the last message preview.
                if (!TextUtils.isEmpty(draftString)) {
                    viewHolder.message.setText(draftString);
                } else {
                    // The cache key is built from the last path segment of the group URI and
                    // lastMessageId parsed as a long. A lastMessageId that is not a decimal number
                    // makes parseLong throw a NumberFormatException.
                    String groupMessageDbKey = BbmdsModel.buildCacheKey(MessageUtils.getLastPathSegment(chatGroup.uri), Long.parseLong(chatGroup.lastMessageId));
                    MessageInfo message = Alaska.getGroupsModel().getGroupMessage(groupMessageDbKey);
                    // The preview is built from the stored message together with the group's
                    // lastMessageSummary.
                    CharSequence lastM = GroupSettingsNavigator.getMessagePreview(fragment.context, message, chatGroup.lastMessageSummary);
                    viewHolder.message.setText(lastM);
                }

                // set message status icon
                Drawable icon;
                // The read or unread icon follows hasUnread, and a non-empty draft overrides it
                // with the draft icon, as in the non-group branch.
                if (chatGroup.hasUnread) {
                    icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_unread);
                } else {
                    icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_read);
                }
                if (!TextUtils.isEmpty(draftString)) {
                    icon = fragment.getResources().getDrawable(R.drawable.ic_item_message_draft);
                }
                viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                // The same date rule applies as for non-group rows: a time of zero or less leaves
                // the date empty.
                if (chatGroup.lastActivityTime > 0) {
                    viewHolder.date.setText(DateTimeUtils.formatLong(fragment.context, chatGroup.lastActivityTime));
                } else {
                    viewHolder.date.setText("");
                }
                viewHolder.date.setVisibility(View.VISIBLE);
                // Group rows never show call state, so both call views are always hidden here.
                viewHolder.callIcon.setVisibility(View.GONE);
                viewHolder.callProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View createView(final int position, final View convertView, final ViewGroup parent) {
        // convertView is never reused, so every call inflates a fresh row, using an inflater taken
        // from Alaska.getInstance() rather than from the parent.
        View itemView = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_chat, parent,
                false);

        // The holder caches the child views so that bindView needs no lookups. The casts assume
        // the layout declares these ids with these view types.
        ChatItemViewHolder viewHolder = new ChatItemViewHolder(this);
        viewHolder.photo = (MultiAvatarView) itemView.findViewById(R.id.chat_photo);
        viewHolder.title = (InlineImageTextView) itemView.findViewById(R.id.chat_title);
        viewHolder.message = (InlineImageTextView) itemView.findViewById(R.id.chat_message);
        viewHolder.date = (TextView) itemView.findViewById(R.id.chat_date);
        viewHolder.callIcon = (ImageView) itemView.findViewById(R.id.is_in_call_icon);
        viewHolder.callProgress = (ProgressBar) itemView.findViewById(R.id.in_call_progress_chats_tab);

        // This tag is the holder that bindView reads back before writing into the row.
        itemView.setTag(viewHolder);
        return itemView;
    }
}

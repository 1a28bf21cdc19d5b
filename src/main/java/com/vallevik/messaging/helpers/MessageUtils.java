package com.vallevik.messaging.helpers;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.NotificationCounts;
import com.vallevik.R;
import com.vallevik.groups.ContactInfo;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.CategoryItem;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.model.EphemeralMetadata;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.MessageState;
import com.vallevik.model.Picture;
import com.vallevik.model.PinToUser;
import com.vallevik.model.Request;
import com.vallevik.model.TextMessageContext;
import com.vallevik.model.TextMessageContextType;
import com.vallevik.model.UserQuery;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.NotConnectedException;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.messages.CallEventBubble;
import com.vallevik.ui.messages.EphemeralPictureMessageHolder;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.DateUtils;
import com.vallevik.util.FileUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Message util class. Holds all the messaging related util methods.
 */
public final class MessageUtils {

    /**
     * Returns the first element from a contact's array of handles, if present.
     *
     * @param contact contact for whom we want the first handle
     * @return first handle of contact if available, or the empty string
     */
    public static String getFirstValue(Contact contact) {

        // The contact must be non-null. Null or empty handles both give "", so callers only need
        // to test for the empty string.
        String firstValue = "";
        List<String> handles = contact.handles;

        if (handles != null && handles.size() > 0) {
            firstValue = handles.get(0);
        }

        return firstValue;
    }

    /**
     * Checks whether a user with the given PIN can be invited.
     *
     * @param pin pin to be checked
     * @return whether or not a user can be invited
     */
    public static boolean isInvitable(String pin) {
        // don't allow self-invitation
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        // The empty check runs first and short-circuits. The local user is never invitable. Only
        // an exact TriState.NO qualifies, so a contact still reported as MAYBE is not
        // invitable either.
        return !TextUtils.isEmpty(pin) && !bbmds.getUserIdSource().equals(pin)
                && bbmds.contactExists(pin) == TriState.NO;
    }

    /**
     * Returns the existing thread, or null if none exists.
     *
     * @return the thread, null otherwise
     */
    public static IcebergContact findThread(Contact contact) {
        // A null contact gives null. A threadId of 0 means no id is set, so the lookup falls back
        // to matching the contact's first handle by name.
        IcebergContact t = null;
        if (contact != null) {
            if (contact.threadId != 0) {
                t = findThreadById(contact.threadId);
            } else {
                t = findThreadByName(getFirstValue(contact));
            }
        }
        return t;
    }

    /**
     * Returns the existing thread, traversing all the results, or null if none exists.
     *
     * @param name the thread's contact name
     * @return the thread
     */
    public static IcebergContact findThreadByName(String name) {
        // An empty or null name skips the scan and returns null. Otherwise the first match in list
        // order wins.
        IcebergContact t = null;

        if (!TextUtils.isEmpty(name)) {
            for (Object item : (List) Alaska.getIcebergContacts().get()) {
                IcebergContact contact = (IcebergContact) item;
                // Handles are read only from contacts reporting isValid(), so get(0) is never
                // reached on the others.
                if (contact.isValid()) {
                    // The handle is the first item
                    String handle = contact.handles.get(0);
                    // Names match case-insensitively, so "ABC" finds a thread whose handle is
                    // "abc".
                    if (name.equalsIgnoreCase(handle)) {
                        t = contact;
                        break;
                    }
                }
            }
        }
        return t;
    }

    /**
     * Returns the existing thread, traversing all the results, or null if none exists.
     *
     * @param id the thread id requested
     * @return the thread
     */
    public static IcebergContact findThreadById(long id) {
        IcebergContact t = null;

        // An id of 0 is treated as unset and never matches, even if a contact carries id 0.
        if (id != 0) {
            for (Object item : (List) Alaska.getIcebergContacts().get()) {
                IcebergContact contact = (IcebergContact) item;
                if (id == contact.id) {
                    t = contact;
                    break;
                }
            }
        }
        return t;
    }

    /**
     * Checks whether the contact has a reference id set.
     *
     * @param contact the contact to be checked
     * @return if the contact has a reference
     */
    public static boolean hasReference(Contact contact) {
        // A referenceId of 0 counts as no reference.
        return contact.referenceId != 0;
    }

    /**
     * Get the name for the contact. Try getting display name, if fails, force to use the first
     * handle.
     *
     * @param contact contact to be displayed
     * @return display name
     */
    public static String getDisplayName(Contact contact) {
        // The fallback order is nickname, displayName, alias, upper-cased first handle, then PIN.
        // nickname and displayName must be non-null, while alias may be null.
        String displayName = contact.nickname;
        if (displayName.isEmpty()) {
            displayName = contact.displayName;
            if (displayName.isEmpty()) {
                displayName = contact.alias;
                if (displayName == null || displayName.isEmpty()) {

                    String firstHandle = getFirstValue(contact);
                    if (!firstHandle.isEmpty()) {
                        // Locale.US keeps the case mapping independent of the device locale.
                        displayName = firstHandle.toUpperCase(Locale.US);
                    } else {
                        // show pin as fall back
                        displayName = contact.pin;
                    }
                }
            }
        }
        return displayName;
    }

    /**
     * Get the display name for a category. The user defined default category named "Contacts"
     * gets a localized name instead of the name the server returns for it.
     *
     * @param category category name to be displayed
     * @return modified display name
     */
    public static String getCategoryName(CategoryItem category) {
        BbmdsModel bbmdsModel = Alaska.getBbmdsModel();
        // A missing "value" reads as 0, so only a category with id 0 could match then.
        long defultId = bbmdsModel.getGlobal("defaultCategory").json.optLong(
                "value", 0);

        // Both the id and the exact, case-sensitive name must match, so a renamed default category
        // keeps its own name.
        if (category.id == defultId
                && "Contacts".equals(category.name)) {
            return Alaska.getInstance().getResources()
                    .getString(R.string.outer_circle_category_bbm_contacts);

        }
        return category.name;
    }

    /**
     * Generates the text to show in the chat screen preview. Includes appropriate text for
     * ephemeral, recalled and default messages.
     *
     * @param c       the context for accessing resources
     * @param bbmds   BBMDS object
     * @param message A message item
     * @return The display text for the message
     */
    public static String getPreviewText(Context c, BbmdsModel bbmds, Message message) {
        String previewText;
        // Only Unspecified messages get ephemeral handling. A Failed recall still shows the
        // original content.
        switch (message.recallState) {
            case Unspecified:
                if (isEphemeral(message)) {
                    if (!message.incoming) {
                        previewText = c.getString(R.string.ephemeral_hint_sent);
                    } else {
                        // Incoming ephemeral messages look up their metadata to choose between the
                        // viewed and the received hint. Outgoing ones always show the sent hint.
                        String metaDataId = message.ephemeralData.optString("ephemeralMetaDataId");
                        EphemeralMetadata metaData = bbmds.getEphemeralMetaData(metaDataId);
                        if (metaData.viewed) {
                            // the message has been viewed
                            previewText = c.getString(R.string.ephemeral_hint_viewed);
                        } else {
                            // we haven't seen it yet
                            previewText = c.getString(R.string.ephemeral_hint_received);
                        }
                    }
                } else {
                    previewText = message.content;
                }
                break;
            case Recalled:
                previewText = c.getString(R.string.conversation_message_recalled);
                break;
            case Pending:
                previewText = c.getString(R.string.conversation_message_recall_pending);
                break;
            case Failed:
                previewText = message.content;
                break;
            default:
                previewText = message.content;
                break;
        }

        return previewText;
    }

    /**
     * Gets a spanned text content of a message to display in the chat screen. Wrapper around
     * {@link #getFormattedText(Context, BbmdsModel, Message, ChatScreen)}.
     *
     * @param c       the context for accessing resources
     * @param bbmds   bbmds API for accessing model
     * @param message the message to display
     * @return the spannable string
     */
    public static Spanned getSpannedText(Context c, BbmdsModel bbmds, Message message) {
        return getFormattedText(c, bbmds, message, null);
    }

    /**
     * Gets a spanned text content of a message to display in the chat screen.
     *
     * @param c          the context for accessing resources
     * @param bbmds      bbmds API for accessing model
     * @param message    the message to display
     * @param chatScreen may be null if the message isn't part of a chat screen
     * @return the spannable string
     */
    public static Spanned getFormattedText(Context c, BbmdsModel bbmds, Message message,
            ChatScreen chatScreen) {

        // Format the message appropriately for the type
        Spanned text;
        // The conversation is looked up by URI, so the message's raw conv id is wrapped first.
        Conversation convo = bbmds.getConversation(MessageUtils
                .buildConversationUri(message.conv));
        Contact fromUser = bbmds.getUser(message.senderUri);
        Contact toUser = bbmds.getUser(convo.ownerUri);
        List<String> members = convo.participants;
        // Names come back HTML-encoded, and colored when chatScreen is set, so they can be placed
        // into the Html.fromHtml templates below.
        String from = getColoredName(c, chatScreen, fromUser);
        String to = getColoredName(c, chatScreen, toUser);

        switch (message.type) {
            case ConfOutgoingInviteReq:
                text = Html.fromHtml(c.getString(R.string.conversation_outgoing_invite_req,
                        from, to));
                break;

            case ConfOutgoingInviteReqDenied:
                text = Html.fromHtml(c.getString(R.string.conversation_outgoing_invite_req_denied,
                        to, from));
                break;

            case ConfWeJoined:
                int creatorSize = members.size();
                if (creatorSize == 0) {
                    text = Html.fromHtml(c.getString(R.string.conversation_you_joined_the_chat));
                } else {
                    // Generate a string of formatted names
                    String memberNames = "";
                    if (members != null) {
                        StringBuilder names = new StringBuilder();
                        // Empty names add no separator, e.g. members A, B, C give "A, B, C".
                        for (int i = 0; i < members.size(); i++) {
                            Contact creator = bbmds.getUser(members.get(i));
                            String name = getColoredName(c, chatScreen, creator);
                            if (i > 0 && !TextUtils.isEmpty(name)) {
                                names.append(", ");
                            }
                            names.append(name);
                        }

                        memberNames = names.toString();
                    }

                    // Exactly one member takes the singular string, and more than one takes the
                    // plural.
                    if (creatorSize == 1) {
                        text = Html.fromHtml(c.getString(R.string.conversation_is_already_in_the_chat,
                                memberNames));
                    } else {
                        text = Html.fromHtml(c.getString(
                                R.string.conversation_are_already_in_the_chat, memberNames));
                    }
                }
                break;

            case ConfInvited:
                // The wording depends on whether the conversation owner is the local user.
                if (toUser.uri.equals(bbmds.getUserIdSource())) {
                    text = Html.fromHtml(c.getString(R.string.conversation_you_invited, from));
                } else {
                    text = Html.fromHtml(c.getString(R.string.conversation_invited, to, from));
                }
                break;

            case ConfUserJoined:
                text = Html.fromHtml(c.getString(R.string.conversation_joined_the_chat, from));
                break;

            case ConfUserLeft:
                text = Html.fromHtml(c.getString(R.string.conversation_left_the_chat, from));
                break;

            // This case returns null, so callers must handle a null result.
            case ConfIncomingInviteReq:
                // not shown in the chat screen
                text = null;
                break;

            case Ping:
                text = new SpannableString(c.getString(R.string.conversation_ping));
                break;

            case Location:
                String locationText = message.incoming ? c
                        .getString(R.string.conversation_location_received) : c
                        .getString(R.string.conversation_location_sent);
                text = new SpannableString(locationText);
                break;

            case Sticker:
                String stickerText = message.incoming ? c
                        .getString(R.string.filetransfer_status_stickerreceived) : c
                        .getString(R.string.filetransfer_status_stickersent);
                text = Html.fromHtml(stickerText);
                break;

            case ContactInvite:
                String contactInviteString = c.getString(
                        R.string.phone_contact_reinvite_message,
                        from,
                        c.getString(R.string.phone_contact_add));
                text = new SpannableString(contactInviteString);
                break;

            case Text:
                // Text messages go through getPreviewText, so recall and ephemeral states show
                // their hint strings instead of the content.
                text = new SpannableString(getPreviewText(c, bbmds, message));
                break;

            case KeyExchange:
                String exchangeText = ConversationChecks.getKeyExchangeStatusText(message, c);
                text = new SpannableString(exchangeText);
                break;

            case ProtectedMessageRejected:
                String rejectedText = ConversationChecks.getRejectedText(c);
                text = new SpannableString(rejectedText);
                break;

            case CallEvent:
                text = Html.fromHtml(CallEventBubble.describeCall(c, bbmds, message));
                break;

            case PictureTransfer:
            case HighQualityPictureReq:
                // Ephemeral pictures take the transfer and metadata ids from ephemeralData rather
                // than from the message fields.
                if (isEphemeral(message)) {
                    String pictureTransferId = message.ephemeralData.optString("pictureTransferId");
                    Picture picture = bbmds.getPicture(pictureTransferId);
                    String metaDataId = message.ephemeralData.optString("ephemeralMetaDataId");
                    EphemeralMetadata metadata = bbmds.getEphemeralMetaData(metaDataId);
                    text = new SpannableString(EphemeralPictureMessageHolder.buildStatusText(c, picture, metadata));
                } else {
                    Picture picture = bbmds.getPicture(message.pictureTransferId);
                    text = new SpannableString(FileUtils.getPictureTransferStatus(c, picture));
                }
                break;

            case FileTransfer:
                FileTransfer fileTransfer = bbmds.getFileTransfer(message.fileTransferId);
                text = new SpannableString(FileUtils.getFileTransferStatus(c, fileTransfer));
                break;

            case SharedAd:
                text = new SpannableString(message.content);
                break;

            case TextWithContext:
                TextMessageContext context = bbmds.getTextMessageContext(message.contextId);
                // Only the context type decides the text here. Any other context type shows the
                // raw content.
                if (context.type == TextMessageContextType.RealtimeLocation) {
                    // If the message is a glympse type everything but the actual text is ignored.
                    // We need to display something specific in this case.
                    String glympseString = message.incoming ? c
                            .getString(R.string.glympse_received) : c
                            .getString(R.string.glympse_sent);
                    text = new SpannableString(glympseString);
                } else if (context.type == TextMessageContextType.SharedChannelPost) {
                    int stringId = message.incoming ? R.string.shared_channel_post_received
                            : R.string.shared_channel_post_sent;
                    String shareChannelPostString = c.getString(stringId);
                    text = new SpannableString(shareChannelPostString);
                } else {
                    text = new SpannableString(message.content);
                }
                break;

            case ChannelParticipantLeft:
                String participantString = c.getString(R.string.channel_chat_participant_left,
                        from);
                text = Html.fromHtml(participantString);
                break;

            case ChannelInvitation:
                int id = message.incoming ? R.string.channel_invite_received : R.string.channel_invite_sent;
                String channelInviteString = c.getString(id);
                text = new SpannableString(channelInviteString);
                break;

            default:
                text = new SpannableString(message.content);
        }
        return text;
    }

    /**
     * Return the message formatted for the conversation notifications.
     *
     * @param c           the context for accessing resources
     * @param bbmds       bbmds API for accessing model
     * @param message     the message to display
     * @param fromContact the sender of the message
     * @return a spannable string for use in a conversation notification
     */
    public static Spanned getNotificationText(Context c, BbmdsModel bbmds, Message message,
            Contact fromContact) {
        Spanned text;
        // The sender's name is escaped because every template below is parsed as HTML.
        String from = getDisplayName(fromContact);

        // encode the from string for HTML insertion
        from = TextUtils.htmlEncode(from);

        switch (message.type) {
            case ConfOutgoingInviteReq:
                text = Html.fromHtml(c.getString(
                        R.string.conversation_notification_conf_outgoing_invite_req, from));
                break;

            case ConfOutgoingInviteReqDenied:
                text = Html.fromHtml(c.getString(
                        R.string.conversation_notification_conf_outgoing_invite_req_denied,
                        from));
                break;

            case ConfWeJoined:
                text = Html.fromHtml(c.getString(R.string.conversation_notification_conf_we_joined,
                        from));
                break;

            case ConfInvited:
                text = Html.fromHtml(c.getString(R.string.conversation_notification_conf_invited,
                        from));
                break;

            case ConfUserJoined:
                text = Html.fromHtml(c.getString(R.string.conversation_joined_the_chat, from));
                break;

            case ConfUserLeft:
                text = Html.fromHtml(c.getString(R.string.conversation_left_the_chat, from));
                break;

            case ConfIncomingInviteReq:
                text = Html.fromHtml(c.getString(
                        R.string.conversation_notification_conf_incoming_invite_req, from));
                break;

            case Ping:
                text = new SpannableString(c.getString(R.string.conversation_ping));
                break;

            case Location:
                String locationText = message.incoming ? c
                        .getString(R.string.conversation_location_received) : c
                        .getString(R.string.conversation_location_sent);
                text = new SpannableString(locationText);
                break;

            case Sticker:
                int stickerResource = message.incoming ? R.string.conversation_notification_sticker_received
                        : R.string.conversation_notification_sticker_sent;
                String stickerText = c.getString(stickerResource);
                text = Html.fromHtml(stickerText);
                break;

            case CallEvent:
                text = new SpannableString(Html.fromHtml(CallEventBubble.describeCall(c, bbmds, message)));
                break;

            case PictureTransfer:
                // Special text case to determine the type of transfer message and message direction
                String pictureNotificationText;
                if (message.incoming) {
                    // message is received
                    if (isEphemeral(message)) {
                        pictureNotificationText = c
                                .getString(R.string.conversation_notification_ephemeral_picture_received);
                    } else {
                        pictureNotificationText = c
                                .getString(R.string.conversation_notification_picture_received);
                    }
                } else {
                    // message is sent
                    if (isEphemeral(message)) {
                        pictureNotificationText = c
                                .getString(R.string.conversation_notification_ephemeral_picture_sent);
                    } else {
                        pictureNotificationText = c
                                .getString(R.string.conversation_notification_picture_sent);
                    }
                }
                text = Html.fromHtml(pictureNotificationText);
                break;

            case HighQualityPictureReq:
                int pictureQualityResource = message.incoming ?
                        R.string.filetransfer_status_requesthigherquality
                        : R.string.filetransfer_status_requesthigherqualitysent;
                String pictureQualityText = c.getString(pictureQualityResource);
                text = Html.fromHtml(pictureQualityText);
                break;

            case FileTransfer:
                // File message type needs to be displayed according to mime type of the file
                FileTransfer fileTransfer = bbmds.getFileTransfer(message.fileTransferId);

                int id = message.incoming ? R.string.conversation_notification_file_pending
                        : R.string.conversation_notification_file_sent;

                SpannableString notificationText = new SpannableString(c.getString(id));

                // The generic pending or sent string is the fallback. These three MIME types
                // override it and are compared case-insensitively, so "AUDIO/AMR" also counts as a
                // voice note.
                if (fileTransfer.mimeType.equalsIgnoreCase("audio/amr")) {
                    id = message.incoming ? R.string.conversation_notification_voice_note_received
                            : R.string.conversation_notification_voice_note_sent;
                    notificationText = new SpannableString(c.getString(id));
                } else if (fileTransfer.mimeType.equalsIgnoreCase("text/x-vcard")) {
                    id = message.incoming ? R.string.conversation_notification_contact_card_received
                            : R.string.conversation_notification_contact_card_sent;
                    notificationText = new SpannableString(c.getString(id));
                } else if (fileTransfer.mimeType.equalsIgnoreCase("text/x-vcalendar")) {
                    id = message.incoming ? R.string.conversation_notification_calendar_received
                            : R.string.conversation_notification_calendar_sent;
                    notificationText = new SpannableString(c.getString(id));
                }
                text = notificationText;
                break;

            case TextWithContext:
                TextMessageContext context = bbmds.getTextMessageContext(message.contextId);
                if (context.type == TextMessageContextType.RealtimeLocation) {
                    // If the message is a glympse type everything but the actual text is ignored.
                    // We need to display something specific in this case.
                    String glympseString = message.incoming ? c
                            .getString(R.string.glympse_received) : c
                            .getString(R.string.glympse_sent);
                    text = new SpannableString(glympseString);
                } else if (context.type == TextMessageContextType.SharedChannelPost) {
                    int stringId = message.incoming ? R.string.shared_channel_post_received
                            : R.string.shared_channel_post_sent;
                    String shareChannelPostString = c.getString(stringId);
                    text = new SpannableString(shareChannelPostString);
                } else {
                    text = new SpannableString(message.content);
                }
                break;

            case ChannelInvitation:
                int channelInviteStringResource = message.incoming ? R.string.channel_invite_received
                        : R.string.channel_invite_sent;
                String channelInviteString = c.getString(channelInviteStringResource);
                text = new SpannableString(channelInviteString);
                break;

            case Text:
                // Ephemeral text gets a generic string only while no recall state is set, so the
                // notification never reveals the content.
                if (MessageState.Unspecified.equals(message.recallState) && isEphemeral(message)) {
                    String ephText = message.incoming ?
                            c.getString(R.string.conversation_notification_ephemeral_default_received)
                            : c.getString(R.string.conversation_notification_ephemeral_default_sent);
                    text = new SpannedString(ephText);
                } else if (MessageState.Unspecified.equals(message.recallState) && (message.content.isEmpty())) {
                    // An empty message still gets a default notification text
                    String defaultText = message.incoming ?
                            c.getString(R.string.conversation_notification_default_incomming)
                            : c.getString(R.string.conversation_notification_default_outgoing);
                    text = new SpannedString(defaultText);
                } else {
                    // Recalled and pending messages get their recall strings here.
                    text = new SpannableString(getPreviewText(c, bbmds, message));
                }
                break;

            case KeyExchange:
                String exchangeText = ConversationChecks.getKeyExchangeStatusText(message, c);
                text = new SpannableString(exchangeText);
                break;

            case ProtectedMessageRejected:
                String rejectedText = ConversationChecks.getRejectedText(c);
                text = new SpannableString(rejectedText);
                break;

            default:
                String stringValue;
                // An empty content falls back to a default string, so the notification text is
                // never blank.
                if (message.content.isEmpty()) {
                    stringValue = message.incoming ?
                            c.getString(R.string.conversation_notification_default_incomming)
                            : c.getString(R.string.conversation_notification_default_outgoing);
                } else {
                    stringValue = message.content;
                }

                text = new SpannedString(stringValue);
        }
        return text;
    }

    /**
     * For group chats, the display names are formatted to show the color that is used to represent
     * them in the group chat.
     *
     * @param c          the context for accessing resources
     * @param chatScreen may be null if the message isn't part of a chat screen
     * @param contact    the contact to display
     * @return the name of the contact
     */
    public static String getColoredName(Context c, ChatScreen chatScreen,
            Contact contact) {
        // The name is escaped before it is wrapped in markup, so characters like '<' in a name
        // stay literal once parsed.
        String name = getDisplayName(contact);

        // encode the names for HTML insertion
        name = TextUtils.htmlEncode(name);

        // add foreground color so the name can be distinguished in the group chat
        if (chatScreen != null) {
            // The participant's color resource is resolved to an int and written in decimal into
            // the font tag.
            int color = chatScreen.getParticipant(contact.uri).colorRes;
            name = String.format("<font color='%d'>%s</font>", c.getResources().getColor(color), name);
        }

        return name;
    }

    /**
     * Gets the status text to show for the specified contact.
     *
     * @param c           the context for accessing resources
     * @param mainContact the user's main contact information
     * @return the text to show in the status
     */
    public static String getStatusText(Context c, NotificationCounts mainContact) {
        Contact contact = mainContact.messaging.getCurrentUser();
        // use the secondary message when it is enabled and set
        String message = contact.personalMessage;
        // The secondary message is used only when it is both enabled and non-empty. Otherwise the
        // personal message is shown.
        if (mainContact.messaging.getNowPlayingMessageEnabled() && !contact.nowPlayingMessage.isEmpty()) {
            message = contact.nowPlayingMessage;
        }
        return formatStatus(c, message, contact.currentStatus);
    }

    /**
     * Formats the specified contact's status into a readable message.
     *
     * @param c       the context for accessing resources
     * @param contact the contact whose status to show
     * @return the text to show in the status
     */
    public static String getContactStatus(Context c, Contact contact) {
        String message = contact.personalMessage;
        String status = contact.currentStatus;
        return formatStatus(c, message, status);
    }

    /**
     * Formats a stale status into a readable message.
     *
     * @param c         the context for accessing resources
     * @param staleTime the time the user was last seen
     * @return the text to show in the status
     */
    public static String getStaleStatus(Context c, long staleTime) {
        // By default show an empty string if the time stamp is missing
        String status = "";
        // A staleTime of 0 means the time is missing. The status then stays "", and formatStatus
        // returns "" for an empty message and status.
        if (staleTime != 0) {
            String time = DateUtils.formatDateTime(c, staleTime, 65540);
            status = String.format(c.getString(R.string.user_status_stale), time);
        }
        return formatStatus(c, "", status);
    }

    /**
     * The name a profile gives: its first and last name joined by a space, or name when it has
     * neither.
     *
     * @param c       the context for accessing resources
     * @param name    the name to use when the profile has none
     * @param profile the contact's profile
     * @return the formatted name
     */
    public static String formatName(Context c, String name, JSONObject profile) {
        String formatted = (ConversationChecks.getFirstName(profile) + " " + ConversationChecks.getLastName(profile)).trim();
        return formatted.isEmpty() ? name : formatted;
    }

    /**
     * Formats the status together with the personal message.
     *
     * @param c       the context for accessing resources
     * @param message the contact's personal message
     * @param status  the contact's status
     * @return a string representing the status
     */
    public static String formatStatus(Context c, String message, String status) {
        String statusText;
        // Both arguments must be non-null. For Busy and Available a non-empty message replaces the
        // status word. Any other status is combined with the message, e.g. "Away" plus "lunch"
        // goes through main_mood_status_format.
        if (status.equals("Busy")) {
            statusText = !message.isEmpty() ? message : c
                    .getString(R.string.main_status_busy);
        } else if (status.equals("Available")) {
            statusText = !message.isEmpty() ? message : c
                    .getString(R.string.main_status_available);
        } else if (!message.isEmpty()) {
            statusText = String.format(
                    c.getString(R.string.main_mood_status_format), status, message);
        } else {
            statusText = status;
        }
        return statusText;
    }

    /**
     * Finds a contact by a PIN.
     *
     * @param contactInfo the contact info
     * @return optional for the contact which will be empty if the contact has not been found
     */
    public static com.google.common.base.Optional<Contact> findContact(ContactInfo contactInfo) {

        BbmdsModel bbmds = Alaska.getBbmdsModel();
        PinToUser pin = bbmds.getPinToUser(contactInfo.pin);
        // The PIN mapping and the user must both report YES. MAYBE, while still loading, counts as
        // not found.
        if (pin.exists == TriState.YES) {

            Contact contact = bbmds.getUser(pin.userUri);
            if (contact.exists == TriState.YES) {
                return com.google.common.base.Optional.fromNullable(contact);
            }
        }

        return com.google.common.base.Optional.absent();
    }

    public static String getNameOrDefault(com.google.common.base.Optional<Contact> contactTaskHolder,
            ContactInfo contactInfo) {
        String displayName;

        // The model's display name is preferred, falling back to the name carried in contactInfo.
        if (contactTaskHolder.isPresent()) {
            displayName = MessageUtils.getDisplayName(contactTaskHolder.get());
        } else {
            displayName = contactInfo.displayName;
        }

        return displayName;
    }

    /**
     * Fetches a contact with the specified UID.
     *
     * @param uid unique id of the contact
     * @return optional for the contact
     */
    public static com.google.common.base.Optional<Contact> fetchContactById(long uid) {
        // check if the contact is in the model
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        // The query filters on this single uid as the users' regId.
        UserQuery filter = new UserQuery();
        com.google.common.base.Optional<Long> th = com.google.common.base.Optional.of(Long.valueOf(uid));
        filter.regId = th;
        AdQueue contacts = bbmds.queryUser(filter);
        Contact contact = new Contact();
        // A contact is always returned. The caller must check exists: MAYBE while the query is
        // pending, NO when nothing matched, otherwise the first result.
        if (contacts.isPending()) {
            contact.exists = TriState.MAYBE;
        } else if (contacts.get().isEmpty()) {
            contact.exists = TriState.NO;
        } else {
            contact = (Contact) contacts.get().get(0);
        }

        return com.google.common.base.Optional.fromNullable(contact);
    }

    /**
     * Finds a contact with a given PIN.
     *
     * @param pin  the contact pin
     * @param bbmds the model to query
     * @return the contact or null if not found
     */
    public static Contact findContactByKey(String pin, BbmdsModel bbmds) {
        PinToUser pinToUser = bbmds.getPinToUser(pin);
        // Returns null unless the PIN mapping exists with YES.
        return pinToUser.exists == TriState.YES ? bbmds
                .getUser(pinToUser.userUri) : null;
    }

    /**
     * Checks whether the message is ephemeral.
     *
     * @param message the message to be checked
     * @return true if the message is ephemeral, false otherwise
     */
    public static boolean isEphemeral(Message message) {
        // ephemeralData must be non-null. Any non-empty object marks the message as ephemeral.
        return message.ephemeralData.length() > 0;
    }

    /**
     * Generate a random 8 character long string.
     *
     * @return the random string
     */
    public static String generateRandomId() {
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        // Eight letters a–z give 26^8 = 208,827,064,576 possible ids. Uniqueness is not checked.
        for (int i = 0; i < 8; i++) {
            sb.append((char) (r.nextInt(26) + 'a'));
        }
        return sb.toString();
    }

    /**
     * Build the URI used to identify a conversation from the conversation string id.
     *
     * @param id the conversation string id
     * @return the full conversation URI string
     */
    public static String buildConversationUri(String id) {
        return "bbmpim://conversation/" + id;
    }

    /**
     * Gets the last path segment from the URI.
     *
     * @param uri the URI to get the segment from
     * @return the segment string id
     */
    public static String getLastPathSegment(String uri) {
        // A string without '/' comes back unchanged, and so does one whose only '/' is at position
        // 0.
        int index = uri.lastIndexOf('/');
        if (index > 0) {
            uri = uri.substring(index + 1);
        }
        return uri;
    }

    /**
     * Starts a lookup for the given PIN against the current conversations.
     *
     * @param pin contact PIN to use as a search parameter
     * @return future for the lookup result
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> fetchContactsAsync(final String pin) {

        // fetch the current conversations and trigger a lookup on conversation data
        AdQueue<Conversation> queryConversation = Alaska.getBbmdsModel().queryConversation();
        final com.google.common.util.concurrent.SettableFuture<String> result = com.google.common.util.concurrent.SettableFuture.create();
        final ConversationLookup triggerLookup = new ConversationLookup(queryConversation, result, pin);
        try {
            // A pending query runs the lookup when it changes. A finished one runs it at once.
            if (queryConversation.isPending()) {
                triggerLookup.activate();
            } else {
                triggerLookup.onChanged();
            }
        } catch (NotConnectedException e) {
            // if we are not connected the lookup cannot run, so complete the future with the error.
            result.setException(e);
        }

        return result;
    }

    /**
     * Gets the conversation object for the given conversation URI.
     *
     * @param conversationUri the URI for the conversation
     * @return the conversation
     */
    public static com.google.common.util.concurrent.ListenableFuture<Conversation> fetchConversationAsync(final String conversationUri) {
        final com.google.common.util.concurrent.SettableFuture<Conversation> result = com.google.common.util.concurrent.SettableFuture.create();
        new ConversationFetchTask(conversationUri, result).activate();
        return result;
    }

    /**
     * Requests account information and publishes it on the given observable.
     *
     * @param result the observable value to be updated
     */
    public static void requestAccountInfo(final ObservableValue<com.google.common.base.Optional<JSONObject>> result) {
        // The random id ties the response to this handler.
        final String selectMethod = UUID.randomUUID().toString();

        // create a handler for the request
        AccountInfoHandler selectHandler = new AccountInfoHandler(selectMethod, result);

        // register for handlers
        Alaska.getProtocolDispatcher().addListener(selectHandler);

        // call initiates the request
        Alaska.getBbmdsModel().requestAccountInfo(selectMethod);
    }


    /**
     * Gets the list of contacts (simple) from currently synced data. If the list is not already
     * available in the model, it will trigger a model update.
     * <p>
     * Will receive callback on the observable value upon completion.
     *
     * @return observable
     */
    public static ObservableValue<com.google.common.base.Optional<JSONArray>> getOrLoadContactList() {

        BbmdsModel model = Alaska.getBbmdsModel();

        // The observable lives on the model, so every caller gets the same instance.
        if (model.jsonArrayValue == null) {
            model.jsonArrayValue = new ObservableValue<com.google.common.base.Optional<JSONArray>>(
                    com.google.common.base.Optional.<JSONArray>absent());
        }

        final ObservableValue<com.google.common.base.Optional<JSONArray>> result = model.jsonArrayValue;

        // fetch the list if it is not stored yet
        if (!result.get().isPresent()) {

            // generate message id for the query
            final String selectMethod = UUID.randomUUID().toString();

            // create a handler for the request
            ContactListHandler selectHandler = new ContactListHandler(selectMethod, result);

            // register for handlers
            Alaska.getProtocolDispatcher().addListener(selectHandler);

            // call initiates the request
            Alaska.getBbmdsModel().requestContactList(selectMethod);

        }

        return result;
    }

    /**
     * Fetches the contacts using a Registration ID.
     *
     * @param regId registration ID to be used
     * @return future for the contacts if found
     */
    public static com.google.common.util.concurrent.ListenableFuture<Contact> fetchContactsByRegId(final String regId) {

        final com.google.common.util.concurrent.SettableFuture<Contact> result = com.google.common.util.concurrent.SettableFuture.create();

        try {
            String actionId = UUID.randomUUID().toString();

            RegIdLookupHandler registerHandler = new RegIdLookupHandler(actionId, result);

            // The handler is registered before sending so the reply tagged with actionId can be
            // caught.
            Alaska.getBbmdsModel().dataManager.connection.addListener(registerHandler);

            BbmdsModel bbmds = Alaska.getBbmdsModel();
            JSONObject data = new JSONObject().put("regId", regId);
            bbmds.send(new Request("user", data).put("cookie", actionId));

        } catch (JSONException x) {
            // If the request cannot be built, the future completes with a blank Contact.
            result.set(new Contact());
        }

        return result;
    }

    /**
     * Fetches profile for the given PIN.
     *
     * @param pin the PIN to resolve
     * @return future of the resolved PIN
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> resolveProfile(String pin) {
        final com.google.common.util.concurrent.SettableFuture<String> result = com.google.common.util.concurrent.SettableFuture.create();
        com.google.common.util.concurrent.ListenableFuture<String> p = MessageUtils.fetchContactsAsync(pin);
        // ProfileResolver runs once the conversation lookup completes and fills in result.
        p.addListener(new ProfileResolver(p, pin, result), com.google.common.util.concurrent.MoreExecutors.directExecutor());

        return result;
    }

    /**
     * Fetch the message with a given PIN and timestamp.
     *
     * @param pin       of the sender
     * @param timestamp of the message
     * @return future for the result
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> resolveMessage(String pin, long timestamp) {
        final com.google.common.util.concurrent.SettableFuture<String> result = com.google.common.util.concurrent.SettableFuture.create();

        com.google.common.util.concurrent.SettableFuture conv = com.google.common.util.concurrent.SettableFuture.create();

        // resolve the conversation first
        com.google.common.util.concurrent.ListenableFuture<Conversation> p = MessageUtils.fetchConversationAsync(pin);
        // The conversation lookup feeds conv, and MessageResolver waits on conv.
        p.addListener(new ConversationResultListener(p, conv), com.google.common.util.concurrent.MoreExecutors.directExecutor());

        // resolve the message once the conversation is known
        conv.addListener(new MessageResolver(conv, pin, timestamp, result),
                com.google.common.util.concurrent.MoreExecutors.directExecutor());

        return result;
    }

}

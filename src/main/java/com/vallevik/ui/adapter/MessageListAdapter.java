/*
 * Turns a conversation's messages into RecyclerView rows. The constructor builds a lazily loaded
 * message list over the shared message cache, registers MessageListObserver so list changes become
 * adapter notifications, and activates ChannelRefreshTask. For each position, getItemViewType
 * classifies the message by existence, type, direction and ephemerality into an ItemViewType
 * ordinal, createBinder maps that ordinal back to a binder, and buildItem wraps the message in a
 * MessageViewModel carrying grouping and bubble style. The public listener and image loader fields
 * are read when binders are created, and release() disposes the refresh task and stops the
 * ephemeral countdown, image cache and voice player.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Conversation;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.MessageType;
import com.vallevik.model.TextMessageContext;
import com.vallevik.model.TextMessageContextType;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.model.store.list.LazyList;
import com.vallevik.model.store.list.ListObserver;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.BubbleStyle;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.activities.EphemeralImageActivity;
import com.vallevik.ui.messages.BlankBubbleHolder;
import com.vallevik.ui.messages.CallActionListener;
import com.vallevik.ui.messages.CallEventBubble;
import com.vallevik.ui.messages.ChannelInviteBubble;
import com.vallevik.ui.messages.ChannelPostMessageHolder;
import com.vallevik.ui.messages.ContactInviteMessageHolder;
import com.vallevik.ui.messages.ContextBubbleBinder;
import com.vallevik.ui.messages.CountdownTimer;
import com.vallevik.ui.messages.EphemeralController;
import com.vallevik.ui.messages.EphemeralPictureMessageHolder;
import com.vallevik.ui.messages.EphemeralBubble;
import com.vallevik.ui.messages.CallEventController;
import com.vallevik.ui.messages.GlympseMessageHolder;
import com.vallevik.ui.messages.InviteRequestBubble;
import com.vallevik.ui.messages.KeyExchangeBubble;
import com.vallevik.ui.messages.LocationBubbleHolder;
import com.vallevik.ui.messages.MessageActionListener;
import com.vallevik.ui.messages.ChannelInviteListener;
import com.vallevik.ui.messages.MessageViewModel;
import com.vallevik.ui.messages.OtherBubbleHolder;
import com.vallevik.ui.messages.TpaContentMessageHolder;
import com.vallevik.ui.messages.PictureBubbleHolder;
import com.vallevik.ui.messages.ProtectedRejectedMessageHolder;
import com.vallevik.ui.messages.ReinviteRequestHolder;
import com.vallevik.ui.messages.SharedAdHolder;
import com.vallevik.ui.messages.SharedUrlBubbleBinder;
import com.vallevik.ui.messages.StickerBubbleBinder;
import com.vallevik.ui.messages.StickerClickCallback;
import com.vallevik.ui.messages.TextBubbleBinder;
import com.vallevik.ui.messages.VoiceNoteBubble;
import com.vallevik.util.TriState;
import com.vallevik.util.VoiceNoteMediaPlayer;
import com.vallevik.util.image.ImageLoader;

public class MessageListAdapter extends ItemAdapter {
    /**
     * Used to look up the Conversation for context bubbles and, through its last path segment, to
     * derive conversationKey once in the constructor.
     */
    final String conversationId;
    final String conversationKey;
    /**
     * Switches buildItem to per-sender bubble styles for incoming messages and is passed into
     * every MessageViewModel; it stays false until a caller sets it.
     */
    public boolean groupChat;
    /**
     * This and the other public listener and ImageLoader fields are read only inside createBinder,
     * so a value assigned after a binder is created does not reach that binder, and a null at that
     * moment is handed to the binder as is.
     */
    public ChannelInviteListener channelInviteListener;
    public StickerClickCallback textHelper;
    public CallActionListener messageHelper;
    /**
     * Rows map one to one onto list positions: size is the row count, and startId plus the
     * position gives the item id.
     */
    public final LazyList<Message> messageList;
    /**
     * One controller shared by every ephemeral text and picture binder; its countdown is reset and
     * unscheduled in release().
     */
    public final EphemeralController highlightHandler;
    public ImageLoader pictureCache;
    public ImageLoader sharedItemCache;
    public ImageLoader channelCache;
    public MessageActionListener keyHelper;
    /**
     * Captured once from the global model in the constructor, so a later change to the setting is
     * not picked up unless this field is reassigned.
     */
    public boolean showReadReceipts;
    final BbmdsModel session;
    /**
     * Supplies per-sender bubble styles in group chats and is also handed to the invite-request
     * and fallback holders.
     */
    private final ChatScreen senderResolver;
    private final ListObserver dataObserver;
    /**
     * A single player shared by all voice note bubbles, so stopping it in release() halts
     * whichever note is playing.
     */
    private final VoiceNoteMediaPlayer textUtil;
    private final LifecycleListener refreshTask;

    public MessageListAdapter(Context context, LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, BbmdsModel bbmdsModel, String str) {
        super(context, linearLayoutManager, recyclerView);
        this.senderResolver = new ChatScreen();
        this.dataObserver = new MessageListObserver(this);
        this.textUtil = new VoiceNoteMediaPlayer();
        this.refreshTask = new ChannelRefreshTask(this);
        // session must be assigned before messageList is built, because the message cache is
        // fetched from session's data manager.
        this.session = bbmdsModel;
        this.conversationId = str;
        this.conversationKey = MessageUtils.getLastPathSegment(this.conversationId);
        // The message source's cache is cast to ObjectCache and wrapped in ChannelLabelProvider,
        // which also receives this adapter.
        this.messageList = new ChannelLabelProvider(this, (ObjectCache) this.session.dataManager.getSource(new EntityKey("message"), Message.class).getCache());
        // The observer is registered before refreshTask.activate() runs, so list
        // changes it causes reach the adapter.
        this.messageList.addObserver(this.dataObserver);
        // Invalidates all rows once the new list exists and before refreshTask is activated.
        notifyDataSetChanged();
        this.refreshTask.activate();
        this.showReadReceipts = Alaska.getBbmdsModel().isReadReceiptsEnabled();
        this.highlightHandler = new EphemeralController(this.context);
    }

    /**
     * Undoes what the constructor started: disposes refreshTask and stops the shared resources
     * that were handed to binders.
     */
    public final void release() {
        this.refreshTask.dispose();
        EphemeralController ephemeralController = this.highlightHandler;
        // The countdown is reset and its pending callbacks removed from the handler, so no queued
        // countdown run fires after release.
        CountdownTimer.resetDuration(ephemeralController.countdown);
        ephemeralController.handler.removeCallbacks(ephemeralController.countdown);
        // clearCache is static, so this clears the ephemeral image cache for every user of
        // EphemeralImageActivity, not just this adapter.
        EphemeralImageActivity.clearCache();
        this.textUtil.stop();
    }

    @Override
    public final Object getItem(int i) {
        // Builds a new MessageViewModel on every call; nothing is cached per position.
        return buildItem(i);
    }

    @Override
    public final long getItemId(int i) {
        // E.g. startId 500 and position 3 give id 503, so ids shift whenever startId changes.
        return this.messageList.startId + ((long) i);
    }

    @Override
    public final int getItemCount() {
        // Counts every row of the lazy list, including rows whose message is not loaded yet and
        // reports MAYBE.
        return this.messageList.size;
    }

    /**
     * Rows whose message does not exist as YES (MAYBE or NO) get an empty MessageViewModel.
     */
    public final MessageViewModel buildItem(int i) {
        Message message = this.messageList.get(i);
        if (message.exists != TriState.YES) {
            return new MessageViewModel();
        }
        boolean grouped = false;
        // The first row, and any row whose predecessor does not exist as YES, is never grouped;
        // only the immediately previous row is compared.
        if (i > 0) {
            Message previous = this.messageList.get(i - 1);
            if (previous.exists == TriState.YES) {
                // Plain, non-ephemeral text messages from the same sender in the same direction
                // with timestamps less than 300 apart are grouped together.
                MessageType type = message.type;
                // E.g. two incoming plain texts from the same sender, compared ignoring case, at
                // timestamps 1000 and 1250 are grouped, but at 1000 and 1300 they are not, since
                // 300 is not below 300. Math.abs makes the check independent of which message is
                // newer.
                grouped = type == previous.type && type == MessageType.Text && !MessageUtils.isEphemeral(message)
                        && !MessageUtils.isEphemeral(previous) && message.senderUri.equalsIgnoreCase(previous.senderUri)
                        && message.incoming == previous.incoming && Math.abs(message.timestamp - previous.timestamp) < 300L;
            }
        }
        BubbleStyle bubbleStyle;
        // One-to-one chats use fixed incoming and outgoing styles; in group chats each incoming
        // sender's style comes from senderResolver, while the user's own messages stay OUTGOING.
        if (!this.groupChat) {
            bubbleStyle = message.incoming ? BubbleStyle.INCOMING : BubbleStyle.OUTGOING;
        } else {
            bubbleStyle = message.incoming ? this.senderResolver.getBubbleStyle(message.senderUri) : BubbleStyle.OUTGOING;
        }
        // groupChat and showReadReceipts are copied in as they are at build time, so changing them
        // affects only items built afterwards.
        return new MessageViewModel(message, grouped, this.groupChat, this.showReadReceipts, bubbleStyle);
    }

    @Override
    public final ItemBinder<MessageViewModel> createBinder(int i) {
        // i is an ordinal produced by getItemViewType; a value outside ItemViewType's range makes
        // this index throw ArrayIndexOutOfBoundsException.
        ItemViewType itemViewType = ItemViewType.values()[i];
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_TEXT_INCOMING:
                return new TextBubbleBinder(true);
            case ITEM_VIEW_TYPE_TEXT_OUTGOING:
                return new TextBubbleBinder(false);
            // Paired cases derive the incoming flag by comparing against the INCOMING constant, so
            // both directions share one construction path.
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING:
                boolean contextIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING;
                // The conversation is fetched each time a binder is created, so its participant
                // list at that moment decides which binder is returned.
                Conversation colorScheme = this.session.getConversation(this.conversationId);
                // Only the first participant is used. With no participants, the row falls back
                // to a plain text bubble of the same direction.
                if (colorScheme.participants.size() > 0) {
                    return new ContextBubbleBinder(this.context, contextIncoming, colorScheme.participants.get(0));
                }
                return new TextBubbleBinder(contextIncoming);
            case ITEM_VIEW_TYPE_SHAREDURL_INCOMING:
            case ITEM_VIEW_TYPE_SHAREDURL_OUTGOING:
                return new SharedUrlBubbleBinder(this.context, itemViewType == ItemViewType.ITEM_VIEW_TYPE_SHAREDURL_INCOMING);
            case ITEM_VIEW_TYPE_TEXT_EPHEMERAL_INCOMING:
            case ITEM_VIEW_TYPE_TEXT_EPHEMERAL_OUTGOING:
                boolean ephemeralTextIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_TEXT_EPHEMERAL_INCOMING;
                // Ephemeral text and picture binders all receive the same highlightHandler, so
                // they run off one controller and one countdown.
                EphemeralController ephemeralController = this.highlightHandler;
                return new EphemeralBubble(this.context, ephemeralTextIncoming, ephemeralController);
            case ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING:
            case ITEM_VIEW_TYPE_FILE_TRANSFER_OUTGOING:
                boolean fileTransferIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING;
                BbmdsModel bbmdsModel = this.session;
                // File transfer binders receive pictureCache and messageHelper as they are at this
                // moment.
                ImageLoader fileTransferImages = this.pictureCache;
                CallActionListener callActionListener = this.messageHelper;
                return new CallEventController(this.context, fileTransferIncoming, bbmdsModel, fileTransferImages, callActionListener);
            case ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING:
            case ITEM_VIEW_TYPE_VOICE_NOTE_OUTGOING:
                // Every voice note bubble gets the same textUtil player.
                return new VoiceNoteBubble(this.context, this.textUtil, itemViewType == ItemViewType.ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING);
            case ITEM_VIEW_TYPE_PICTURE_INCOMING:
            case ITEM_VIEW_TYPE_PICTURE_OUTGOING:
                boolean pictureIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_PICTURE_INCOMING;
                BbmdsModel pictureModel = this.session;
                ImageLoader pictureImages = this.pictureCache;
                return new PictureBubbleHolder(this.context, pictureIncoming, pictureModel, pictureImages);
            case ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_INCOMING:
            case ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_OUTGOING:
                boolean ephemeralPictureIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_INCOMING;
                EphemeralController pictureEphemeralController = this.highlightHandler;
                return new EphemeralPictureMessageHolder(this.context, ephemeralPictureIncoming, pictureEphemeralController);
            case ITEM_VIEW_TYPE_LOCATION_INCOMING:
            case ITEM_VIEW_TYPE_LOCATION_OUTGOING:
                boolean locationIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_LOCATION_INCOMING;
                ImageLoader locationImages = this.pictureCache;
                return new LocationBubbleHolder(this.context, locationIncoming, locationImages);
            case ITEM_VIEW_TYPE_GLYMPSE_INCOMING:
            case ITEM_VIEW_TYPE_GLYMPSE_OUTGOING:
                // Starts as incoming and is cleared only for the OUTGOING constant, which yields
                // the same flag as the comparisons in the other paired cases.
                boolean glympseIncoming = true;
                if (itemViewType == ItemViewType.ITEM_VIEW_TYPE_GLYMPSE_OUTGOING) {
                    glympseIncoming = false;
                }
                BbmdsModel glympseModel = this.session;
                return new GlympseMessageHolder(this.context, glympseIncoming, glympseModel);
            case ITEM_VIEW_TYPE_STICKER_INCOMING:
            case ITEM_VIEW_TYPE_STICKER_OUTGOING:
                boolean stickerIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_STICKER_INCOMING;
                BbmdsModel stickerModel = this.session;
                // Stickers load through sharedItemCache rather than pictureCache.
                ImageLoader stickerImages = this.sharedItemCache;
                StickerClickCallback stickerClickCallback = this.textHelper;
                return new StickerBubbleBinder(this.context, stickerIncoming, stickerModel, stickerImages, stickerClickCallback);
            case ITEM_VIEW_TYPE_CHANNEL_POST_INCOMING:
            case ITEM_VIEW_TYPE_CHANNEL_POST_OUTGOING:
                boolean channelPostIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_CHANNEL_POST_INCOMING;
                Context context = this.context;
                ChannelPostMessageHolder channelPostHolder = new ChannelPostMessageHolder(context, channelPostIncoming);
                return channelPostHolder;
            case ITEM_VIEW_TYPE_CHANNEL_INVITATION_INCOMING:
            case ITEM_VIEW_TYPE_CHANNEL_INVITATION_OUTGOING:
                return new ChannelInviteBubble(this.context, itemViewType == ItemViewType.ITEM_VIEW_TYPE_CHANNEL_INVITATION_INCOMING, this.channelInviteListener);
            // Call events, invite requests, reinvites, contact invites, key exchanges and rejected
            // protected messages carry no direction and map to one binder each.
            case ITEM_VIEW_TYPE_CALL_EVENT:
                return new CallEventBubble(this.context, this.session);
            case ITEM_VIEW_TYPE_INVITE_REQUEST:
                return new InviteRequestBubble(this.context, this.session, this.senderResolver);
            case ITEM_VIEW_TYPE_REINVITE_REQUEST:
                return new ReinviteRequestHolder(this.context, this.session);
            case ITEM_VIEW_TYPE_OC_CONTACT_INVITE_REQUEST:
                Context inviteContext = this.context;
                ContactInviteMessageHolder contactInviteHolder = new ContactInviteMessageHolder(inviteContext, this.session);
                return contactInviteHolder;
            case ITEM_VIEW_TYPE_KEY_EXCHANGE:
                // Key exchange and rejected protected message holders share keyHelper.
                return new KeyExchangeBubble(this.context, this.session, this.keyHelper);
            case ITEM_VIEW_TYPE_PROTECTED_MESSAGE_REJECTED:
                return new ProtectedRejectedMessageHolder(this.context, this.session, this.keyHelper);
            // Rows reported as MAYBE, including those whose text context or file transfer is not
            // yet available, get this empty holder.
            case ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE:
                return new BlankBubbleHolder<>();
            case ITEM_VIEW_TYPE_SHARED_AD_INCOMING:
            case ITEM_VIEW_TYPE_SHARED_AD_OUTGOING:
                boolean sharedAdIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_SHARED_AD_INCOMING;
                // Shared ads load images through channelCache.
                return new SharedAdHolder(this.context, sharedAdIncoming, this.channelCache);
            case ITEM_VIEW_TYPE_TPA_CONTENT_INCOMING:
            case ITEM_VIEW_TYPE_TPA_CONTENT_OUTGOING:
                boolean partnerContentIncoming = itemViewType == ItemViewType.ITEM_VIEW_TYPE_TPA_CONTENT_INCOMING;
                // Logged at info level each time a binder of this type is created.
                Logger.info("TPA: tpaContent type received", MessageListAdapter.class);
                return new TpaContentMessageHolder(this.context, partnerContentIncoming);
            // ITEM_VIEW_TYPE_OTHER, which getItemViewType returns for messages that do not exist
            // and for unlisted message types, has no case here and lands in this default, as does
            // any other unlisted value, logging a warning and using the generic holder.
            default:
                Logger.warn("Unrecognized message type: " + itemViewType, new Object[0]);
                return new OtherBubbleHolder(this.context, this.session, this.senderResolver);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // The returned int is an ItemViewType ordinal that createBinder turns back into the enum,
        // so both methods must cover the same types.
        Message message = this.messageList.get(i);
        // NO rows fall back to the generic type, while MAYBE rows get the blank type until the
        // message is available.
        if (message.exists == TriState.NO) {
            return ItemViewType.ITEM_VIEW_TYPE_OTHER.ordinal();
        }
        if (message.exists == TriState.MAYBE) {
            return ItemViewType.ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE.ordinal();
        }
        switch (message.type) {
            case Text:
                // Ephemerality is tested before direction, so an ephemeral incoming text gets the
                // ephemeral incoming type rather than the plain one.
                return !MessageUtils.isEphemeral(message) ? message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TEXT_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TEXT_OUTGOING.ordinal() : message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TEXT_EPHEMERAL_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TEXT_EPHEMERAL_OUTGOING.ordinal();
            case TextWithContext:
                // A second lookup picks the subtype; if the context is still MAYBE the row shows
                // as not available even though the message itself exists.
                TextMessageContext textContext = this.session.getTextMessageContext(message.contextId);
                if (textContext.exists == TriState.MAYBE) {
                    return ItemViewType.ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE.ordinal();
                }
                if (textContext.type == TextMessageContextType.SharedUrl) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_SHAREDURL_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_SHAREDURL_OUTGOING.ordinal();
                }
                if (textContext.type == TextMessageContextType.RealtimeLocation) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_GLYMPSE_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_GLYMPSE_OUTGOING.ordinal();
                }
                // Five context types share the text-with-context bubble; any context type not
                // tested here falls through to the plain text bubble below.
                if (textContext.type == TextMessageContextType.DisplayName || textContext.type == TextMessageContextType.PersonalMessage || textContext.type == TextMessageContextType.NowPlayingMessage || textContext.type == TextMessageContextType.Quote || textContext.type == TextMessageContextType.Avatar) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TEXT_WITH_CONTEXT_OUTGOING.ordinal();
                }
                if (textContext.type == TextMessageContextType.SharedChannelPost) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_CHANNEL_POST_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_CHANNEL_POST_OUTGOING.ordinal();
                }
                if (textContext.type == TextMessageContextType.PartnerAppContent) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TPA_CONTENT_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TPA_CONTENT_OUTGOING.ordinal();
                }
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TEXT_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TEXT_OUTGOING.ordinal();
            // Pings and broadcasts reuse the plain text bubble types.
            case Ping:
            case Broadcast:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_TEXT_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_TEXT_OUTGOING.ordinal();
            case PictureTransfer:
                return MessageUtils.isEphemeral(message) ? message.incoming ? ItemViewType.ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_PICTURE_EPHEMERAL_OUTGOING.ordinal() : message.incoming ? ItemViewType.ITEM_VIEW_TYPE_PICTURE_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_PICTURE_OUTGOING.ordinal();
            // High quality picture requests are shown with the file transfer bubbles.
            case HighQualityPictureReq:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_OUTGOING.ordinal();
            case FileTransfer:
                // The linked FileTransfer is checked separately: NO falls back to the generic type
                // and MAYBE to the blank one.
                FileTransfer fileTransfer = this.session.getFileTransfer(message.fileTransferId);
                if (fileTransfer.exists == TriState.NO) {
                    return ItemViewType.ITEM_VIEW_TYPE_OTHER.ordinal();
                }
                if (fileTransfer.exists == TriState.MAYBE) {
                    return ItemViewType.ITEM_VIEW_TYPE_DATA_NOT_AVAILABLE.ordinal();
                }
                // Only the exact MIME string audio/amr counts as a voice note; any other audio
                // type, or a differently cased string, shows as a file transfer.
                if ("audio/amr".equals(fileTransfer.mimeType)) {
                    return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_VOICE_NOTE_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_VOICE_NOTE_OUTGOING.ordinal();
                }
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_FILE_TRANSFER_OUTGOING.ordinal();
            case Location:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_LOCATION_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_LOCATION_OUTGOING.ordinal();
            case ChannelInvitation:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_CHANNEL_INVITATION_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_CHANNEL_INVITATION_OUTGOING.ordinal();
            case CallEvent:
                return ItemViewType.ITEM_VIEW_TYPE_CALL_EVENT.ordinal();
            case ConfIncomingInviteReq:
                return ItemViewType.ITEM_VIEW_TYPE_INVITE_REQUEST.ordinal();
            case ContactInvite:
                return ItemViewType.ITEM_VIEW_TYPE_OC_CONTACT_INVITE_REQUEST.ordinal();
            case KeyExchange:
                return ItemViewType.ITEM_VIEW_TYPE_KEY_EXCHANGE.ordinal();
            case ProtectedMessageRejected:
                return ItemViewType.ITEM_VIEW_TYPE_PROTECTED_MESSAGE_REJECTED.ordinal();
            case ContactReInvite:
                return ItemViewType.ITEM_VIEW_TYPE_REINVITE_REQUEST.ordinal();
            case Sticker:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_STICKER_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_STICKER_OUTGOING.ordinal();
            case SharedAd:
                return message.incoming ? ItemViewType.ITEM_VIEW_TYPE_SHARED_AD_INCOMING.ordinal() : ItemViewType.ITEM_VIEW_TYPE_SHARED_AD_OUTGOING.ordinal();
            // Message types without a case here use the generic type.
            default:
                return ItemViewType.ITEM_VIEW_TYPE_OTHER.ordinal();
        }
    }
}

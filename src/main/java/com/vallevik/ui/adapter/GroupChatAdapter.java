/*
 * Adapts a group conversation's messages to RecyclerView rows. The messages come from a paged list
 * (TimestampLoader) over the cached group messages of one conversation, and GroupChatDataListener
 * turns list changes into adapter notifications. getItemViewType maps each message to a
 * MessageViewTypes ordinal based on whether it is pending, its type and its direction, and
 * createBinder turns that ordinal back into a bubble binder. getMessageItem wraps each message
 * with a flag saying whether it continues the previous one. imageWorker and scrollCallback start
 * out null and are read only when sticker binders are created, so they must be set before those
 * rows appear.
 */
package com.vallevik.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallevik.Alaska;
import com.vallevik.groups.MessageInfo;
import com.vallevik.model.MessageType;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.model.store.list.LazyList;
import com.vallevik.model.store.list.ListObserver;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.messages.BlankBubbleHolder;
import com.vallevik.ui.messages.GroupPictureMessageHolder;
import com.vallevik.ui.messages.MessageContentKey;
import com.vallevik.ui.messages.MessageWithContextBubble;
import com.vallevik.ui.messages.ScrollCallback;
import com.vallevik.ui.messages.StickerMessageHolder;
import com.vallevik.ui.messages.TextMessageBubble;
import com.vallevik.util.UiHelper;
import com.vallevik.util.TriState;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;

public final class GroupChatAdapter extends ItemAdapter {
    /**
     * Loads avatars with a fade that starts at 0.25 alpha; only the picture-message holders
     * receive it.
     */
    public ImageLoader avatarLoader;
    public ImageLoader thumbnailLoader;
    public final Activity activity;
    private final String chatId;
    final String conversationUri;
    /**
     * Paged message list; its size gives the item count, and its startId is added to positions to
     * form stable ids.
     */
    public final LazyList<MessageInfo> dataSet;
    /**
     * A single helper shared by every binder this adapter creates.
     */
    private final ChatScreen messageHelper;
    private final ListObserver dataListener;
    /**
     * Null until set from outside; sticker holders created before that receive null.
     */
    public ImageLoader imageWorker;
    public ScrollCallback scrollCallback;
    public final LifecycleListener lifecycleListener;

    public GroupChatAdapter(Activity activity, LinearLayoutManager lm, RecyclerView rv, String objectUri, String chatId) {
        super(activity, lm, rv);
        this.messageHelper = new ChatScreen();
        this.dataListener = new GroupChatDataListener(this);
        this.imageWorker = null;
        this.scrollCallback = null;
        this.lifecycleListener = new ChunkLoadTask(this);

        this.activity = activity;
        this.chatId = chatId;
        this.conversationUri = objectUri;
        String conversationId = MessageUtils.getLastPathSegment(objectUri);
        // The conversation id is the last path segment of objectUri, and it selects which cached
        // group messages the list pages through.
        this.dataSet = new TimestampLoader(this,
                (ObjectCache) Alaska.getGroupsModel().dataManager.getSource(new EntityKey("groupMessage"), MessageInfo.class).getCache(),
                conversationId);
        // From here on, list changes reach the adapter through dataListener.
        this.dataSet.addObserver(dataListener);
        lifecycleListener.activate();
        this.avatarLoader = new ImageLoader(this.activity, -1);
        this.thumbnailLoader = UiHelper.createImageLoader(this.activity);
        FadeTransition transition = new FadeTransition();
        transition.setStartAlpha(0.25F);
        this.avatarLoader.setTransition(transition);
    }

    @Override
    public final ItemBinder<MessageContentKey> createBinder(int viewType) {
        // viewType is an ordinal produced by getItemViewType, and the switch map turns it into a
        // case number. Each pair of cases builds the same binder kind, first with true and then
        // with false; any other value gets a blank holder.
        switch (SwitchMaps.viewTypeSwitchMap[MessageViewTypes.values()[viewType].ordinal()]) {
            case 1:
                return new TextMessageBubble(true, messageHelper, thumbnailLoader);
            case 2:
                return new TextMessageBubble(false, messageHelper, thumbnailLoader);
            case 3:
                return new StickerMessageHolder(activity, true, messageHelper, imageWorker, scrollCallback);
            case 4:
                return new StickerMessageHolder(activity, false, messageHelper, imageWorker, scrollCallback);
            case 5:
                return new GroupPictureMessageHolder(activity, true, messageHelper, avatarLoader, thumbnailLoader);
            case 6:
                return new GroupPictureMessageHolder(activity, false, messageHelper, avatarLoader, thumbnailLoader);
            case 7:
                return new MessageWithContextBubble(true, messageHelper, thumbnailLoader);
            case 8:
                return new MessageWithContextBubble(false, messageHelper, thumbnailLoader);
            default:
                return new BlankBubbleHolder<>();
        }
    }

    @Override
    public final Object getItem(int position) {
        return this.getMessageItem(position);
    }

    /**
     * Position 0 is never grouped. For example, two text messages from the same sender (compared
     * ignoring case), in the same direction and 200 apart in timestamp are grouped, while a gap of
     * 300 is not.
     */
    public final MessageContentKey getMessageItem(int position) {
        MessageInfo message = dataSet.get(position);
        boolean grouped;
        if (position > 0) {
            MessageInfo previous = dataSet.get(position - 1);
            MessageType type = message.type;
            // consecutive text messages of the same sender and direction close in time are grouped
            grouped = type == previous.type && type == MessageType.Text
                    && message.senderUri.equalsIgnoreCase(previous.senderUri)
                    && message.incoming == previous.incoming
                    && Math.abs(message.timestamp - previous.timestamp) < 300L;
        } else {
            grouped = false;
        }
        return new MessageContentKey(message, grouped, chatId);
    }

    @Override
    public final int getItemViewType(int position) {
        MessageInfo message = dataSet.get(position);
        MessageViewTypes viewType;
        // A message whose existence is still MAYBE is shown as pending, whatever its type.
        if (message.exists == TriState.MAYBE) {
            viewType = MessageViewTypes.PENDING;
        } else {
            // Types 1 to 3 and all other types each split on direction, so every type has its own
            // incoming and outgoing view type.
            switch (SwitchMaps.$SwitchMap$com$vallevik$model$MessageType[message.type.ordinal()]) {
                case 1:
                    if (message.incoming) {
                        viewType = MessageViewTypes.FIRST_INCOMING;
                        break;
                    }
                    viewType = MessageViewTypes.FIRST_OUTGOING;
                    break;
                case 2:
                    if (message.incoming) {
                        viewType = MessageViewTypes.SECOND_INCOMING;
                        break;
                    }
                    viewType = MessageViewTypes.SECOND_OUTGOING;
                    break;
                case 3:
                    if (message.incoming) {
                        viewType = MessageViewTypes.THIRD_INCOMING;
                        break;
                    }
                    viewType = MessageViewTypes.THIRD_OUTGOING;
                    break;
                default:
                    if (message.incoming) {
                        viewType = MessageViewTypes.DEFAULT_INCOMING;
                        break;
                    }
                    viewType = MessageViewTypes.DEFAULT_OUTGOING;
                    break;
            }
        }
        return viewType.ordinal();
    }

    @Override
    public final int getItemCount() {
        // Counts only the loaded window of the list, which matches the positions that
        // getItemViewType and getMessageItem read.
        return this.dataSet.size;
    }

    @Override
    public final long getItemId(int position) {
        // Adds the window start, so the same message keeps its id when the page window shifts. For
        // example, startId 100 at position 5 gives 105, and after the window moves to 103 the
        // same message at position 2 is still 105.
        return this.dataSet.startId + position;
    }
}

/*
 * Builds each entry's cache key from the owning adapter's conversationKey and the requested
 * position, through BbmdsModel.buildCacheKey.
 */
package com.vallevik.ui.adapter;

import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Message;
import com.vallevik.model.store.list.LazyList;
import com.vallevik.model.entity.cache.ObjectCache;

/**
 * Cache loader for Message entries of the owner's conversation.
 */
final class ChannelLabelProvider extends LazyList<Message> {
    final MessageListAdapter owner;

    ChannelLabelProvider(MessageListAdapter adapter, ObjectCache cache) {
        super(cache);
        this.owner = adapter;
    }

    @Override
    public final String getLabel(long position) {
        // conversationKey is read on every call, so a change on the adapter affects later lookups.
        return BbmdsModel.buildCacheKey(this.owner.conversationKey, position);
    }
}

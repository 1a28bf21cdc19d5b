/*
 * A LazyList of MessageInfo over the given ObjectCache whose getLabel maps each numeric id to a
 * cache key built by BbmdsModel.buildCacheKey from keyPrefix and that id.
 */
package com.vallevik.ui.adapter;

import com.vallevik.groups.MessageInfo;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.model.store.list.LazyList;

final class TimestampLoader extends LazyList<MessageInfo> {
    final GroupChatAdapter adapter;
    final String keyPrefix;

    TimestampLoader(GroupChatAdapter groupChatAdapter, ObjectCache objectCache, String str) {
        super(objectCache);
        this.adapter = groupChatAdapter;
        this.keyPrefix = str;
    }

    @Override
    public final String getLabel(long id) {
        return BbmdsModel.buildCacheKey(this.keyPrefix, id);
    }
}

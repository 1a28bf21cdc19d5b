/*
 * Builds the chats list by merging the model's visible conversations with the group conversations
 * into ChatListItem entries, then sorting them by time. Conversation items are timed by their
 * timestamp, and group items by their lastActivityTime.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupConversation;
import com.vallevik.model.Conversation;
import com.vallevik.ui.activities.ChatListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chats list: the conversations that are not hidden and the group chats, most recent first.
 */
final class ChatListSource extends BackgroundTask<List<ChatListItem>> {
    final ChatsFragment fragment;

    ChatListSource(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    protected List<ChatListItem> compute() {
        List<ChatListItem> items = new ArrayList<ChatListItem>();
        for (Conversation conversation : Alaska.getBbmdsModel().queryConversation().get()) {
            if (conversation.hidden) {
                continue;
            }
            ChatListItem item = new ChatListItem();
            item.conversation = conversation;
            // A channel conversation also carries its channel, looked up by its channelId.
            if (conversation.isChannel) {
                item.channel = Alaska.getBbmdsModel().getChannel(conversation.channelId);
            }
            items.add(item);
        }
        for (GroupConversation group : Alaska.getGroupsModel().getGroupConversations().get()) {
            ChatListItem item = new ChatListItem();
            item.isGroup = true;
            item.group = group;
            items.add(item);
        }
        Collections.sort(items, new Comparator<ChatListItem>() {
            @Override
            public int compare(ChatListItem a, ChatListItem b) {
                long ta = a.isGroup ? a.group.lastActivityTime : a.conversation.timestamp;
                long tb = b.isGroup ? b.group.lastActivityTime : b.conversation.timestamp;
                // Comparing avoids subtraction, which could overflow for far-apart longs. For
                // example, ta=200 and tb=100 return -1, so a sorts first. Equal times return 0,
                // and Collections.sort is stable, so tied items keep insertion order:
                // conversations before groups.
                return ta > tb ? -1 : ta < tb ? 1 : 0;
            }
        });
        return items;
    }
}

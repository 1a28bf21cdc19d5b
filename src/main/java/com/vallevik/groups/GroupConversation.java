package com.vallevik.groups;

import com.vallevik.model.EntityJson;
import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * One chat (topic) of a group ("groupConversation" entity, keyed by uri): its title, its last
 * message, its unread state, who is typing and the draft the user left in it.
 */
public class GroupConversation extends Entity {
    public String uri;
    public String groupUri;
    public String title;
    /** The id of the last message, as text; "" while the chat has none. */
    public String lastMessageId;
    /** What the chat list shows when the last message itself is not at hand. */
    public String lastMessageSummary;
    /** When the last message came, in seconds; 0 for never. */
    public long lastActivityTime;
    public boolean hasUnread;
    public long unreadCount;
    public long messageCount;
    /** Whether an admin may delete the chat. */
    public boolean deletable;
    /** The contact uris of the members typing now. */
    public List<String> typingUsers;
    public ChatHistorySetting historySetting;
    /** The text the user left unsent; "" for none. */
    public String draftMessage;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
        groupUri = json.optString("groupUri");
        title = json.optString("title");
        lastMessageId = json.optString("lastMessageId");
        lastMessageSummary = json.optString("lastMessageSummary");
        lastActivityTime = json.optLong("lastActivityTime");
        hasUnread = json.optBoolean("hasUnread");
        unreadCount = json.optLong("unreadCount");
        messageCount = json.optLong("messageCount");
        deletable = json.optBoolean("deletable");
        typingUsers = EntityJson.strings(json, "typingUsers");
        historySetting = ChatHistorySetting.parse(json.optString("historySetting"));
        draftMessage = json.optString("draftMessage");
    }
}

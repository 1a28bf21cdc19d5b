package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

import java.util.List;

/**
 * A chat ("conversation" entity, keyed by conversationUri): its participants, when it expires,
 * and whether it is hidden, read-only or closed.
 */
public class Conversation extends Entity {
    public String conversationUri;
    public List<String> participants;
    /** The uri of the user who owns (started) the conversation; "" when not given. */
    public String ownerUri;
    /** When the conversation expires; 0 for never. */
    public long expiry;
    public boolean hidden;
    /** It is a channel's conversation; channelId then names the channel. */
    public boolean isChannel;
    /** The uri of the channel the conversation belongs to; "" when it is not a channel's. */
    public String channelId;
    public boolean readOnly;
    public boolean closed;
    /** The local user started it. */
    public boolean outgoing;
    /** It has reached the other side. */
    public boolean delivered;
    /** When it last changed, in seconds. */
    public long timestamp;
    /** Its messages are protected (sent only after a key exchange). */
    public boolean protectedChat;
    /** The id of its last message; 0 when it has none. */
    public long lastMessageId;
    /** How many messages it holds; their ids run up to lastMessageId. */
    public long numMessages;
    /** What the user typed and did not send: {"message": text}. */
    public JSONObject draft;
    /** A chat between a channel and one of its members. */
    public boolean isChannelMemberChat;
    /** A private chat: YES private, NO not, MAYBE not yet known. */
    public TriState privateMode;
    /** The private chat's secure session ({"state": ...}); read through SecureSession. */
    public JSONObject secureSession;

    /**
     * Whether the conversation is a group (multi-person) chat: more than one other participant.
     */
    public static boolean isGroup(Conversation conversation) {
        return conversation.participants.size() > 1;
    }

    @Override
    public void setAttributes(JSONObject json) {
        conversationUri = json.optString("conversationUri");
        participants = EntityJson.strings(json, "participants");
        ownerUri = json.optString("ownerUri");
        expiry = json.optLong("expiry");
        hidden = json.optBoolean("hidden");
        isChannel = json.optBoolean("isChannel");
        channelId = json.optString("channelId");
        readOnly = json.optBoolean("readOnly");
        closed = json.optBoolean("closed");
        outgoing = json.optBoolean("outgoing");
        delivered = json.optBoolean("delivered");
        timestamp = json.optLong("timestamp");
        protectedChat = json.optBoolean("protectedChat");
        lastMessageId = json.optLong("lastMessageId");
        numMessages = json.optLong("numMessages");
        draft = json.optJSONObject("draft") != null ? json.optJSONObject("draft") : new JSONObject();
        isChannelMemberChat = json.optBoolean("isChannelMemberChat");
        privateMode = EntityJson.triState(json, "privateMode");
        secureSession = json.optJSONObject("secureSession") != null ? json.optJSONObject("secureSession") : new JSONObject();
    }
}

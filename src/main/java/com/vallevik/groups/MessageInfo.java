package com.vallevik.groups;

import com.vallevik.model.MessageType;
import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A message in a group chat ("groupMessage" entity, keyed by conversationId, the last path
 * segment of the chat's uri, and id): its kind, its text and sender, and the sticker, picture or
 * quoted context it carries.
 */
public class MessageInfo extends Entity {
    public String conversationId;
    public long id;
    public MessageType type;
    public String text;
    public String senderUri;
    public boolean incoming;
    /** When the message was sent, in seconds. */
    public long timestamp;
    /** What the message refers to; for a quote {"source", "text", "timestamp"}. */
    public JSONObject contextData;
    /** The sticker a sticker message shows; "" for none. */
    public String stickerId;
    /** The group picture a picture message posts; "" for none. */
    public String pictureId;

    @Override
    public void setAttributes(JSONObject json) {
        conversationId = json.optString("conversationId");
        id = json.optLong("id");
        type = MessageType.parse(json.optString("type"));
        text = json.optString("text");
        senderUri = json.optString("senderUri");
        incoming = json.optBoolean("incoming");
        timestamp = json.optLong("timestamp");
        JSONObject context = json.optJSONObject("contextData");
        contextData = context != null ? context : new JSONObject();
        stickerId = json.optString("stickerId");
        pictureId = json.optString("pictureId");
    }
}

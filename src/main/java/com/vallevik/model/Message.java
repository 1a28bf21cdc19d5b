package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * A message of a chat ("message" entity, keyed by conv and id): who sent it and when, its type
 * and text, how far its delivery and its recall have got, and the ids of what it carries (a
 * picture or file transfer, a text context, a sticker, an invitation, a key exchange, an ad, a
 * location).
 */
public class Message extends Entity {
    /** The id of the conversation the message is in. */
    public String conv = "";
    public long id;
    public MessageType type = MessageType.Text;
    public boolean incoming;
    public String senderUri = "";
    /** When the message was sent, in seconds. */
    public long timestamp;
    public String content = "";
    public DeliveryStatus deliveryStatus;
    public MessageState recallState = MessageState.Unspecified;
    public TriState recalled = TriState.MAYBE;
    public TriState protectedRejected = TriState.MAYBE;
    /** What an ephemeral (timed) message carries; empty for any other message. */
    public JSONObject ephemeralData = new JSONObject();
    public String contextId = "";
    public String pictureTransferId = "";
    public String fileTransferId = "";
    public String stickerId = "";
    public String inviteRequestId = "";
    public String channelInviteId = "";
    public String keyExchangeId = "";
    public String recordId = "";
    public String adId = "";
    public String locationKey = "";
    public String locationShareId = "";
    /** What the message refers to, for a reference request; empty when it refers to nothing. */
    public String referenceId = "";

    @Override
    public void setAttributes(JSONObject json) {
        conv = json.optString("conv");
        id = json.optLong("id");
        type = MessageType.parse(json.optString("type"));
        incoming = json.optBoolean("incoming");
        senderUri = json.optString("senderUri");
        timestamp = json.optLong("timestamp");
        content = json.optString("content");
        deliveryStatus = DeliveryStatus.parse(json.optString("deliveryStatus"));
        recallState = MessageState.fromString(json.optString("recallState"));
        recalled = EntityJson.triState(json, "recalled");
        protectedRejected = EntityJson.triState(json, "protectedRejected");
        ephemeralData = json.optJSONObject("ephemeralData");
        if (ephemeralData == null) {
            ephemeralData = new JSONObject();
        }
        contextId = json.optString("contextId");
        pictureTransferId = json.optString("pictureTransferId");
        fileTransferId = json.optString("fileTransferId");
        stickerId = json.optString("stickerId");
        inviteRequestId = json.optString("inviteRequestId");
        channelInviteId = json.optString("channelInviteId");
        keyExchangeId = json.optString("keyExchangeId");
        recordId = json.optString("recordId");
        adId = json.optString("adId");
        locationKey = json.optString("locationKey");
        locationShareId = json.optString("locationShareId");
        referenceId = json.optString("referenceId");
    }
}

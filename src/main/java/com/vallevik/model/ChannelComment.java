package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * A comment in the comment list of a channel post ("channelPostComment" entity, keyed by id). A
 * reply's id has more than two space-separated parts.
 */
public class ChannelComment extends Entity {
    public String id;
    public String text;
    /** Milliseconds, as text. */
    public String timestamp;
    /** The author. */
    public String userUri;
    public String userName;
    public String pin;
    public List<JSONObject> avatarImages;
    /** Written by the channel's owner, as the channel. */
    public boolean fromChannelOwner;
    /** The author is blocked from the channel. */
    public boolean isBlocked;
    /** The local user has reported the comment. */
    public boolean reported;
    public long reportCount;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        text = json.optString("text");
        timestamp = json.optString("timestamp");
        userUri = json.optString("userUri");
        userName = json.optString("userName");
        pin = json.optString("pin");
        avatarImages = EntityJson.objects(json, "avatarImages");
        fromChannelOwner = json.optBoolean("fromChannelOwner");
        isBlocked = json.optBoolean("isBlocked");
        reported = json.optBoolean("reported");
        reportCount = json.optLong("reportCount");
    }
}

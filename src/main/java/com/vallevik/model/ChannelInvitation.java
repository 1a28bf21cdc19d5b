/*
 * Holds one channel invitation. Each setAttributes call overwrites every field from the given
 * object; status is null unless the text names a ChannelInviteStatus exactly, case included.
 */
package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invitation to join a channel ("channelInvitation" entity, keyed by id).
 */
public class ChannelInvitation extends Entity {
    public String id;
    public String uri;
    public String body;
    public boolean incoming;
    public ChannelInviteStatus status;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        uri = json.optString("uri");
        body = json.optString("body");
        incoming = json.optBoolean("incoming");
        // A missing status is read as an empty string, so it also yields null.
        status = ChannelInviteStatus.parse(json.optString("status"));
    }
}

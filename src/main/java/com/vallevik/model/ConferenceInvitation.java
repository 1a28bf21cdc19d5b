package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invitation to a multi-person chat ("conferenceInvitation" entity, keyed by id): who asked for
 * whom to be invited, and whether it was accepted or denied.
 */
public class ConferenceInvitation extends Entity {
    public String id;
    public String inviterUri;
    public String inviteeUri;
    public InviteRequestStatus status;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        inviterUri = json.optString("inviterUri");
        inviteeUri = json.optString("inviteeUri");
        status = InviteRequestStatus.parse(json.optString("status"));
    }
}

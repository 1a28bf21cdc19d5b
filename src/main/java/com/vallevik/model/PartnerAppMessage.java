package com.vallevik.model;

/**
 * Asks the core whether a partner app's transfer token is good: {"appId", "token", "id"}. The
 * core answers with a "partnerAppMessageResult" event whose data holds the same "id" and "valid".
 */
public class PartnerAppMessage extends Request {

    public PartnerAppMessage(String appId, String token) {
        super("partnerAppMessage");
        put("appId", appId);
        put("token", token);
    }

    public PartnerAppMessage withId(String id) {
        put("id", id);
        return this;
    }
}

package com.vallevik.model;

/**
 * Asks the core for a partner app's token: {"appId": id, "cookie": ...}; the reply carries the
 * cookie.
 */
public class PartnerTokenRequest extends Request {

    public PartnerTokenRequest(String appId) {
        super("partnerToken");
        put("appId", appId);
    }

    public PartnerTokenRequest setCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}

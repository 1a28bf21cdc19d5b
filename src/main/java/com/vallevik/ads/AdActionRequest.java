package com.vallevik.ads;

import com.vallevik.model.Request;

/**
 * Records an action on an ad with the ads core: {"adId": id, "action": AdEvent,
 * "context": AdPlacement}, both by name.
 */
public class AdActionRequest extends Request {

    public AdActionRequest(AdEvent action, AdPlacement context, String adId) {
        super("adAction");
        put("adId", adId);
        put("action", action.toString());
        put("context", context.toString());
    }
}

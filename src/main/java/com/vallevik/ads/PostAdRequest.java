package com.vallevik.ads;

import com.vallevik.model.Request;

/**
 * Asks the ads core for ads of the Post placement: {"sessionIsReady": flag}, plus the
 * "batchSize", the "cookie" and the "connectionType" that the caller sets.
 */
public class PostAdRequest extends Request {

    public PostAdRequest(boolean sessionIsReady) {
        super("requestPostAd");
        put("sessionIsReady", sessionIsReady);
    }

    public PostAdRequest setConnectionType(ConnectionType connectionType) {
        put("connectionType", connectionType.toString());
        return this;
    }
}

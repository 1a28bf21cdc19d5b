package com.vallevik.model;

/**
 * Deletes a channel the user owns: {"channelUri": uri, "cookie": ...}; the core's reply carries
 * the cookie.
 */
public class ChannelDeleteRequest extends Request {

    public ChannelDeleteRequest(String channelUri) {
        super("channelDelete");
        put("channelUri", channelUri);
    }

    public ChannelDeleteRequest setCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}

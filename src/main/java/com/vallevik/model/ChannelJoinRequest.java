package com.vallevik.model;

/**
 * Joins (subscribes to) a channel: {"channelUri": uri, "joinReason": ChannelType}. It may add
 * the channel's "joinInfo", the invitation's "timestamp", the shared "ad" that led there, and a
 * "cookie" that the core's reply carries.
 */
public class ChannelJoinRequest extends Request {

    public ChannelJoinRequest(String channelUri, ChannelType joinReason) {
        super("channelJoin");
        put("channelUri", channelUri);
        put("joinReason", joinReason.toString());
    }

    public ChannelJoinRequest withJoinInfo(String joinInfo) {
        put("joinInfo", joinInfo);
        return this;
    }

    public ChannelJoinRequest setTimestamp(long timestamp) {
        put("timestamp", timestamp);
        return this;
    }

    public ChannelJoinRequest setCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}

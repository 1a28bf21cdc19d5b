package com.vallevik.model;

/**
 * Reports a channel post: {"channelUri", "postId", "report": true}. ReportPostRequest takes the
 * report back.
 */
public class ChannelPostRequest extends Request {

    public ChannelPostRequest(String channelUri, String postId) {
        super("channelPostReport");
        put("channelUri", channelUri);
        put("postId", postId);
        put("report", true);
    }
}

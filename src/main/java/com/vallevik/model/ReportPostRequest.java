package com.vallevik.model;

/**
 * Takes back the user's report of a channel post: {"channelUri", "postId", "report": false};
 * ChannelPostRequest makes the report.
 */
public class ReportPostRequest extends Request {

    public ReportPostRequest(String channelUri, String postId) {
        super("channelPostReport");
        put("channelUri", channelUri);
        put("postId", postId);
        put("report", false);
    }
}

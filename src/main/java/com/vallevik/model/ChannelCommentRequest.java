package com.vallevik.model;

/**
 * Reports a comment on a channel post: {"channelUri", "postId", "commentId", "report": true}.
 * ReportCommentRequest takes the report back.
 */
public class ChannelCommentRequest extends Request {

    public ChannelCommentRequest(String channelUri, String postId, String commentId) {
        super("channelCommentReport");
        put("channelUri", channelUri);
        put("postId", postId);
        put("commentId", commentId);
        put("report", true);
    }
}

package com.vallevik.model;

/**
 * Takes back the user's report of a comment on a channel post: {"channelUri", "postId",
 * "commentId", "report": false}; ChannelCommentRequest makes the report.
 */
public class ReportCommentRequest extends Request {

    public ReportCommentRequest(String channelUri, String postId, String commentId) {
        super("channelCommentReport");
        put("channelUri", channelUri);
        put("postId", postId);
        put("commentId", commentId);
        put("report", false);
    }
}
